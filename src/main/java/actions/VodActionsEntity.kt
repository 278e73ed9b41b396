package actions

/** The content server's answer to a film's actions request (DTOVodActions). */
interface VodActionsEntity
