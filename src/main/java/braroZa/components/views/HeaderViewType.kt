package braroZa.components.views

// One declaration, in the UI library where most callers import it.
typealias HeaderViewType = no.jalderex.jalderex.uilib.compose.views.HeaderViewType
