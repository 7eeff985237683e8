package braroZa.entities

/**
 * The kind of vehicle of a leg, from LegModel.transportType.
 */
enum class TransportType {
    Jalderex,
    Bus,
    Taxi,
    Train,
    Subway,
    Walk,
    Unknown
}
