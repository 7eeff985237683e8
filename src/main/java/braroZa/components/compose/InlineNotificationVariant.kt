package braroZa.components.compose

// One declaration, in the UI library where most callers import it.
typealias InlineNotificationVariant = no.jalderex.jalderex.uilib.compose.components.InlineNotificationVariant
