package com.obsaza.event

class FavoritesModifiedEvent(val entityType: String?, val entityId: String?) :
    ApiRequestCompletedEvent(true, null)
