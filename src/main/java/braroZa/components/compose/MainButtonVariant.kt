package braroZa.components.compose

// One declaration, in the UI library where most callers import it.
typealias MainButtonVariant = no.jalderex.jalderex.uilib.compose.components.MainButtonVariant
