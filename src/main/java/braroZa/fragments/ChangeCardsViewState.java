/*
 * Enumerates three view modes: registration, editing and selection.
 */
package braroZa.fragments;

public enum ChangeCardsViewState {
   RegistrationMode,
   EditMode,
   SelectMode;
}
