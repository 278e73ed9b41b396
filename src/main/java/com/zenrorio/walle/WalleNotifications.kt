/*
 * Callback contract in which every method names the Long instance it concerns as its first
 * argument, covering events, DRM status, domains, subscriptions, statistics, content status and
 * instance teardown.
 */
package com.zenrorio.walle

interface WalleNotifications {
    fun setEvent(instance: Long, error: EventInfo)

    fun drmStatusChanged(instance: Long, status: UserMessage)

    fun domainChanged(instance: Long, domainCode: String, domainType: DomainType)

    fun domainDevicesChanged(instance: Long, domainDevices: List<DomainDevice>)

    /**
     * This overload carries a nullable UserMessage instead of a device list.
     */
    fun domainDevicesChanged(instance: Long, error: UserMessage?)

    fun subscriptionsChanged(instance: Long, subs: List<Subscription>)

    fun requestStatisticsReceived(instance: Long, code: Int, url: String)

    fun contentStatusChanged(instance: Long, statuses: List<ContentDescription>)

    fun showNotification(instance: Long, message: UserMessage)

    fun wasDestroyedInstance(instance: Long)
}
