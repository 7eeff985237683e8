package braroZa.components.views

// One declaration, in the UI library where most callers import it.
typealias ChangeCardsModalType = no.jalderex.jalderex.uilib.compose.views.ChangeCardsModalType
