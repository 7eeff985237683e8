/*
 * Lets a leg link to the next and previous legs in a chain.
 */
package braroZa.entities

interface ILegModel {
    var nextLeg: LegModel?
    var prevLeg: LegModel?
}
