package cardinput;

import static eu.quamera.pia.utils.StringUtils.cleanPatternFromContent;
import static eu.quamera.pia.utils.StringUtils.hasCharacterAtIndex;
import static eu.quamera.pia.utils.StringUtils.safeSubString;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Range;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.annotation.NonNull;

import cardformat.CardNumberFormat;
import textchange.TextChangeMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class CardNumberWatcher implements TextWatcher {
    @NonNull
    public final WeakReference<EditText> editText;
    @NonNull
    public final CardInputListener listener;

    public String previousText = "";
    private static final int ADDITION = 1;
    private static final int DELETION = 2;
    private static final int MAX_LENGTH = 3;

    public CardNumberWatcher(@NonNull final CardInputListener listener, @NonNull final EditText editText) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener must not be null");
        }
        if (editText == null) {
            throw new IllegalArgumentException("EditText must not be null");
        }
        this.editText = new WeakReference<>(editText);

        this.listener = listener;
    }

    public int state;
    public Range<Integer> selectionRange;

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        selectionRange = Range.create(start, start + count);

        this.state = after > 0 && after < count ? ADDITION : 0;
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    /**
     * Process the EditText text change event and handle the new change to modify only
     * the displayed text, applying the spaces of the card number pattern.
     */
    @Override
    public void afterTextChanged(@NonNull final Editable editable) {
        // Check that the editText is still alive and check if it's a different text than the previous one
        final EditText editText = this.editText.get();
        if (editText != null && !Objects.equals(previousText, editable.toString())) {
            final CardNumberFormat cardFormatResult = CardNumberFormat.buildFormatFrom(cleanPatternFromContent(editable.toString()));

            // In case the state is not defined let's try to guess the operation doing a standard between the lengths
            // of the before and after texts.
            if (state == 0) {
                final String newInputText = editable.toString();
                final String oldInputText = previousText;

                // We know this is a MAX_LENGTH event if the content is longer than the last group end of the
                // pattern. Otherwise it's an ADDITION if the new text is at least as long as the old text, and a
                // DELETION if the new text is shorter.
                state = cardFormatResult.groupEnds
                        .get(cardFormatResult.groupEnds.size() - 1) < cleanPatternFromContent(newInputText).length()
                        ? MAX_LENGTH
                        : oldInputText.length() <= newInputText.length() ? ADDITION : DELETION;
            }
            final String cleanText = previousText;

            // We create the new text to be displayed on the EditText by first applying the current
            // card format pattern and then adding the spaces we need for the current content.
            final String previousCurrentText = previousText;
            previousText = buildSpacedText(cardFormatResult, editable.toString());

            // The change mode is zero-based
            switch (TextChangeMode.getChangeMode(state)) {
                case 0:
                    applyFormatting(editable, editText, previousText, true);
                    break;

                case 1:
                    final int currentCursorPosition = selectionRange.getUpper() - 1;

                    // First position from the start of the changed range that isn't a space in the old text.
                    int firstNonSpacePosition = selectionRange.getLower();
                    while (hasCharacterAtIndex(cleanText, ' ', firstNonSpacePosition)) {
                        firstNonSpacePosition++;
                    }

                    // We set the current cursor position based on the previous cursor position the count of
                    // blank spaces skipped between the previous cursor selection and the end of the EditText.
                    // This is used to check if the user is trying to delete a blank space, and if so it will
                    // remove two spaces automatically.
                    final int cursorEndPosition = currentCursorPosition -
                            Math.max(
                                    0,
                                    selectionRange.getUpper() - firstNonSpacePosition - 1
                            );

                    int offsetCount = -1;

                    // We start removing 1 space at a time until we find the next position from the translated
                    // cursor where the next character isn't a space.
                    do {
                        offsetCount++;

                        // We only want to trigger a deletion of a character if the current offset is not at the
                        // beginning of the EditText.
                        if (offsetCount > 0) {
                            try {
                                editText.removeTextChangedListener(this);
                                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                                previousText = editable.toString();
                                editText.addTextChangedListener(this);
                            } finally {
                                // Ensure to always format the text even in case of an error
                                applyFormatting(editable, editText, editable.toString(), true);
                            }
                        } else {
                            applyFormatting(editable, editText, editable.toString(), true);
                        }
                    }
                    while (hasCharacterAtIndex(previousCurrentText, ' ', cursorEndPosition - offsetCount));

                    int currentPositionFromCursor = cursorEndPosition;

                    // We move the cursor as much as we need until we stop at a non-blank space character.
                    while (hasCharacterAtIndex(previousCurrentText, ' ', --currentPositionFromCursor)) {

                    }

                    editText.setSelection(
                            Math.min(
                                    Math.max(0, currentPositionFromCursor - offsetCount + 1),
                                    editText.length()
                            )
                    );
                    listener.onCursorChanged(editText.getSelectionStart());

                    break;

                case 2:
                    applyFormatting(editable, editText, previousCurrentText, false);
                    break;

                default:
                    break;
            }
        }
    }

    public static String buildSpacedText(@NonNull final CardNumberFormat cardFormatResult,
                                         @NonNull final String currentText) {
        // We create the spaced text based on the defined pattern and the current content
        final String spacedText = currentText.length() > cardFormatResult.formattedText.length() ?
                cardFormatResult.formattedText :
                safeSubString(cardFormatResult.formattedText, 0, currentText.length());

        final ArrayList<Integer> spacePositions = new ArrayList<>();

        // We first collect all spaces positions
        for (int i = 0; i < spacedText.length(); ++i) {
            if (spacedText.charAt(i) == ' ') {
                spacePositions.add(i);
            }
        }

        // Remove all previous spaces
        final StringBuilder spacedUnFormattedStringBuilder =
                new StringBuilder(cleanPatternFromContent(currentText));

        // We insert in each position a new ' ' character
        for (final Integer position : spacePositions) {
            spacedUnFormattedStringBuilder.insert(position, " ");
        }

        // We return the new string with spaces based on the current grouping pattern.
        return spacedUnFormattedStringBuilder.toString();
    }

    public void applyFormatting(@NonNull final Editable editable,
                                @NonNull final EditText editText,
                                @NonNull final String currentText,
                                final boolean shouldAdvanceCursor) {
        final int currentCursorPosition = editText.getSelectionStart() - 1;

        final String spacedOutText = buildSpacedText(
                CardNumberFormat.buildFormatFrom(cleanPatternFromContent(currentText)),
                currentText
        );

        // After processing the content to add any spaces we set it as the editText content
        editText.removeTextChangedListener(this);
        editable.replace(0, editable.length(), spacedOutText);

        previousText = spacedOutText;
        editText.addTextChangedListener(this);

        // The callback that can be listened to.
        listener.onTextChanged(spacedOutText);

        final int actualLength = cleanPatternFromContent(spacedOutText).length();
        final List<Integer> groupEnds = CardNumberFormat.buildFormatFrom(cleanPatternFromContent(spacedOutText)).groupEnds;

        // The callback that can be listened to.
        if (actualLength == groupEnds.get(groupEnds.size() - 1)) {
            listener.onMaxLengthReached();
        }

        int newSelection = currentCursorPosition;

        // If we want to advance the cursor we move it past the spaces that are in the position
        // of the cursor, and then one more position.
        if (shouldAdvanceCursor) {
            while (hasCharacterAtIndex(spacedOutText, ' ', newSelection)) {
                newSelection++;
            }
            newSelection++;
        }

        // Then we ensure that the *NEW* position is not out of bounds and set the new
        // cursor position in the EditText.
        editText.setSelection(Math.min(Math.max(0, newSelection), editText.length()));

        // The callback that can be listened to.
        listener.onCursorChanged(editText.getSelectionStart());
    }
}
