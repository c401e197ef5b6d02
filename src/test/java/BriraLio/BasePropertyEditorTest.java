/*
 * Exercises BasePropertyEditor through anonymous subclasses: text input, type checks against the
 * current value, read-only mode and listeners bound to an explicit event source. Events go into
 * the events list through a listener made from its add method; JUnit builds a new instance for
 * each test, so the list starts empty every time.
 */
package BriraLio;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class BasePropertyEditorTest {
    private final List<PropertyChangeEvent> events = new ArrayList<>();
    private final PropertyChangeListener recorder = events::add;

    @Test
    void setAsTextStoresTextAndNotifies() {
        BasePropertyEditor editor = new BasePropertyEditor() {};
        editor.addPropertyChangeListener(recorder);
        editor.setAsText("abc");
        assertEquals("abc", editor.getValue());
        assertEquals(1, events.size());
        assertSame(editor, events.get(0).getSource());
        // A null property name means the event names no particular property.
        assertNull(events.get(0).getPropertyName());
    }

    @Test
    void setAsTextRejectsValuesOfOtherTypes() {
        BasePropertyEditor editor = new BasePropertyEditor() {};
        editor.setValue(5);
        assertEquals("5", editor.getAsText());
        // The current value is an Integer, so text is refused; the exception message is the
        // rejected text, and the old value 5 stays.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> editor.setAsText("6"));
        assertEquals("6", e.getMessage());
        assertEquals(5, editor.getValue());
    }

    @Test
    void readOnlyEditorKeepsValueButStillNotifies() {
        BasePropertyEditor editor = new BasePropertyEditor(true) {};
        editor.addPropertyChangeListener(recorder);
        editor.setValue("x");
        // Read-only: the value stays null, but one event is still fired.
        assertNull(editor.getValue());
        assertEquals(1, events.size());
    }

    @Test
    void listenersGetTheGivenSourceUntilRemoved() {
        Object owner = new Object();
        BasePropertyEditor editor = new BasePropertyEditor(owner) {};
        editor.removePropertyChangeListener(recorder);
        // Removing a listener that was never added and adding null both pass without an exception.
        editor.addPropertyChangeListener(null);
        editor.addPropertyChangeListener(recorder);
        editor.setValue("a");
        assertSame(owner, events.get(0).getSource());
        editor.removePropertyChangeListener(recorder);
        editor.setValue("b");
        // Still one event: after removal, the "b" change reaches no listener.
        assertEquals(1, events.size());
    }
}
