/*
 * Empty marker interface with no members, implemented by ProgramAdapter.
 */
package com.zenrorio.phoenix.tv.view.tv.adapters;

public interface TvAdapter {}
