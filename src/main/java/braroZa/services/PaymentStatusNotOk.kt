package braroZa.services

import braroZa.network.ServiceError

//TODO: kanskje skal rename, eller holde opprinngelig navnet ?
class PaymentStatusNotOk(
    val containerModel: TicketContainerModel,
    title: String?,
    description: String?
) : ServiceError(title, description)
