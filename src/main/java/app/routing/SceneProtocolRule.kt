package app.routing

/** The protocol per scene (table scene_protocol_rule): 2 UDP, 3 HTTPS, anything else TCP. */
class SceneProtocolRule(val id: Long, val streaming: Int, val game: Int, val social: Int)
