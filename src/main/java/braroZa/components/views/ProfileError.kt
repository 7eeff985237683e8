package braroZa.components.views

// One declaration, in the UI library where most callers import it.
typealias ProfileError = no.jalderex.jalderex.uilib.compose.views.ProfileError
