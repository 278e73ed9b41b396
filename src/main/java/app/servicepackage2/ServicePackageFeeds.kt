/*
 * Holds a page of service package feed rows with optional pagination and compares, hashes and
 * prints both fields as a value.
 */
package app.servicepackage2

import com.zenrorio.vod.model.Pagination as Pagination2

import com.zenrorio.service.model.ServicePackageFeed
import com.zenrorio.service.model.ServicePackageFeeds as PackageFeeds

class ServicePackageFeeds(
    override val rows: List<ServicePackageFeed>,
    override val pagination: Pagination2?
) : PackageFeeds {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServicePackageFeeds) return false

        if (rows != other.rows) return false
        if (pagination != other.pagination) return false

        return true
    }

    override fun hashCode(): Int {
        var result = rows.hashCode()
        // A null pagination contributes 0, so two objects without pagination and with equal rows
        // hash alike.
        result = 31 * result + (pagination?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ServicePackageFeedsDomainImpl(rows=$rows, pagination=$pagination)"
    }


}
