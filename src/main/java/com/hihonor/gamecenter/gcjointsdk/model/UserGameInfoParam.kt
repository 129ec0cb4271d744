package com.hihonor.gamecenter.gcjointsdk.model

/**
 * The player's role a game reports: role, level, server and chapter, with extra fields.
 */
class UserGameInfoParam(
    var roleId: String = "",
    var roleName: String = "",
    var roleLevel: Int = 0,
    var realmId: String = "",
    var realmName: String = "",
    var chapter: String = "",
    var ext: Map<String, String> = emptyMap(),
)
