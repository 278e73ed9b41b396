package offer

import app.repository.OfferRepository

/** The offer server's calls under the name the offer use cases give them: the offer repository. */
typealias OfferGateway = OfferRepository
