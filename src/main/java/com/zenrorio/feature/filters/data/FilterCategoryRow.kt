/*
 * Declares FilterCategoryRow as a class with no properties or members.
 */
package com.zenrorio.feature.filters.data

class FilterCategoryRow()
