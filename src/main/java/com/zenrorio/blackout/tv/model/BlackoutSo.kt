/*
 * Empty marker that lets BlackoutSoImpl and BlackoutCuSo both match as BlackoutSo.
 */
package com.zenrorio.blackout.tv.model

interface BlackoutSo {

}
