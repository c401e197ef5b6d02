/*
 * A java.beans.PropertyEditor base that holds one value, shows it as text, and tells registered
 * listeners after every setValue call. Listeners sit in a Vector that is created on first use and
 * guarded by this object's lock. Firing copies the list under the lock and calls each listener
 * outside it. Painting, tags and custom editors are all switched off.
 */
package BriraLio;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.Vector;

public class BasePropertyEditor implements PropertyEditor {
	protected Object value = null;
	protected Object source = null;
	protected Vector listeners = null;
	/**
	 * When true, setValue keeps the old value but still fires a change event.
	 */
	private boolean readOnly = false;

	protected BasePropertyEditor() {
		this(false);
	}

	protected BasePropertyEditor(boolean isEditorReadOnly) {
		// Events name this editor as their source unless a subclass passes another source.
		source = this;
		readOnly = isEditorReadOnly;
	}

	/**
	 * Events report the given source instead of this editor, so a null source is rejected at once.
	 */
	protected BasePropertyEditor(Object source) {
		if (source == null)
			throw new NullPointerException();
		// This constructor leaves readOnly at false, so values given to setValue are always
		// stored.
		this.source = source;
	}

	@Override
	public void setValue(Object aValue) {
		if (!readOnly)
			value = aValue;
		firePropertyChange();
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public boolean isPaintable() {
		return false;
	}

	@Override
	public void paintValue(Graphics g, Rectangle r) {
	}

	@Override
	public String getJavaInitializationString() {
		// A non-null value is its text form as a Java string literal. A null value gives the bare
		// word null.
		return (value == null) ? "null" : ("\"" + getAsText().replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r") + "\"");
	}

	@Override
	public String getAsText() {
		Object obj = getValue();
		return (obj == null) ? "" : obj.toString();
	}

	@Override
	public void setAsText(String text) throws IllegalArgumentException {
		// Only a null or String value can be replaced from text; for example, a current value of
		// Integer 5 makes setAsText("6") throw, with "6" as the message.
		if (value == null || value instanceof String)
			setValue(text);
		else
			throw new IllegalArgumentException(text);
	}

	@Override
	public String[] getTags() {
		return null;
	}

	@Override
	public Component getCustomEditor() {
		return null;
	}

	@Override
	public boolean supportsCustomEditor() {
		return false;
	}

	@Override
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		if (listeners == null)
			listeners = new Vector();
		listeners.addElement(listener);
	}

	@Override
	public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
		if (listeners == null)
			return;
		listeners.removeElement(l);
	}

	public void firePropertyChange() {
		// The event carries no property name and no old or new value, only the source, so
		// listeners read the new value from the editor itself.
		firePropertyChangeEvent(new PropertyChangeEvent(source, null, null, null));
	}

	public void firePropertyChangeEvent(PropertyChangeEvent evt) {
		Vector targets;
		synchronized (this) {
			if (listeners == null)
				return;
			// The copy lets a listener add or remove listeners while the loop below runs without
			// disturbing it.
			targets = (Vector) listeners.clone();
		}
		for (int i = 0; i < targets.size(); i++) {
			notifyListener((PropertyChangeListener) targets.elementAt(i), evt);
		}
	}

	public void notifyListener(PropertyChangeListener target, PropertyChangeEvent evt) {
		if (target == null)
			return;
		target.propertyChange(evt);
	}
}
