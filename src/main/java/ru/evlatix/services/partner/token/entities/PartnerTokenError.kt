package ru.evlatix.services.partner.token.entities

/** The account linking service refused the partner token: its error code and message. */
class PartnerTokenError(val errorCode: Int, val errorMessage: String?) :
    Exception("Partner token error $errorCode: $errorMessage")
