/*
 * Declares mapping a service package to a profile subscription, or to null when no state applies.
 */
package app.subscription

import com.zenrorio.common.Mapper
import com.zenrorio.feature.services.model.SubscriptionItem.ProfileSubscription
import com.zenrorio.service.items.ServicePackage

interface ProfileSubscriptionMapper : Mapper<ServicePackage, ProfileSubscription?>
