/*
 * Maps JSON search nodes and combined API entities to UI models and back. toUIModel dispatches on
 * the node's "_type" tag, deserializing users or groups through Jackson and wrapping the model
 * produced by the matching row boundary. toCombinedLoaded attaches images and inactive or deleted
 * flags taken from the embedded user, and toApiEntity returns the wrapped entity unchanged.
 * userImageBoundary is assigned after construction and must be set before toCombinedLoaded runs,
 * or Kotlin throws for the uninitialized lateinit property.
 */
package com.obsaza.boundary

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.calsanex.sdk.v2.model.Group
import com.calsanex.sdk.v2.model.User
import com.obsaza.boundary.publicapi.UserImageBoundary
import com.obsaza.model.Combined
import com.obsaza.mvp.CombinedResponseModel
import com.obsaza.mvp.GroupRowSearchModel
import com.obsaza.mvp.PeopleRowSearchModel

class CombinedResponseMapper(val userBoundary: UserBoundary.PeopleRowSearchViewModelBoundary,
                             val groupBoundary: GroupBoundary.GroupRowSearchModelBoundary,
                             val objectMapper: ObjectMapper) {
    lateinit var userImageBoundary: UserImageBoundary

    @Suppress("UNCHECKED_CAST")
    fun toUIModel(node: JsonNode): CombinedResponseModel<*> = when ((node as ObjectNode).path("_type").textValue()) {
        "users" -> {
            val user: User = objectMapper.readValue<User>(objectMapper.treeAsTokens(node), object : TypeReference<User>() {})
                    ?: throw IllegalArgumentException("Required value was null.")
            // The cast assumes toLoaded returns a user row model and throws ClassCastException
            // otherwise.
            CombinedResponseModel.UserModel(userBoundary.toLoaded(user) as PeopleRowSearchModel.UserModel)
        }
        "groups" -> {

            val group = objectMapper.readValue<Group>(objectMapper.treeAsTokens(node), object : TypeReference<Group>() {})
                    ?: throw IllegalArgumentException("Required value was null.")
            // Likewise, toPresent must return a group row model for this cast to succeed.
            CombinedResponseModel.GroupModel(groupBoundary.toPresent(group) as GroupRowSearchModel.GroupModel)
        }
        else -> throw IllegalArgumentException()
    }

    /**
     * A combined entity without a user passes null to fromUserImages and gets false for both the
     * inactive and deleted flags.
     */
    val toCombinedLoaded: (Combined) -> CombinedResponseModel.CombinedModel = { combined: Combined ->
        CombinedResponseModel.CombinedModel(
                combined,
                userImageBoundary.fromUserImages(combined.user?.images),
                combined.user?.state == User.StateEnum.INACTIVE,
                combined.user?.state == User.StateEnum.DELETED
        )
    }

    val toApiEntity: (CombinedResponseModel.CombinedModel) -> Combined = { model: CombinedResponseModel.CombinedModel ->
        model.combined
    }
}
