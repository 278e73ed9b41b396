package com.zenrorio.common

/**
 * Class with access to some data source. E.g. remote server, database, cache etc.
 */
abstract class GateWay
