/*
 * Lets a stop link to the next and previous stops in a chain.
 */
package braroZa.entities

interface IRouteLinkStopModel {
    var nextStop: RouteLinkStopModel?
    var prevStop: RouteLinkStopModel?
}
