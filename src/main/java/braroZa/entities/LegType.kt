package braroZa.entities

/**
 * The kind of a leg, from LegModel.type and its disruption title.
 */
enum class LegType {
    Walk,
    Disruption,
    Journey,
    Unknown
}
