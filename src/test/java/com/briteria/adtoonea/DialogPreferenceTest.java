package com.briteria.adtoonea;

import static org.junit.Assert.assertEquals;

import com.briteria.adtoone.mail.AdToOneProperty;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;
import com.briteria.sol1.awt.DialogGeneric;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** File > Preference as the main window runs it: the dialog, OK or Cancel, then set2Property on OK. */
public class DialogPreferenceTest {
	private Frame owner = new Frame();
	private Properties saved;
	private final java.util.List<String> shown = new java.util.ArrayList<String>();

	@Before
	public void setUp() {
		PmlProperty.get(PmlProperty.PREF_LOCALE);
		// A copy of the current settings; tearDown restores them into the same Properties object.
		saved = (Properties) AdToOneProperty.getMultiAccountProperty().getCurrentProperty().clone();
	}

	@After
	public void tearDown() {
		Properties current = AdToOneProperty.getMultiAccountProperty().getCurrentProperty();
		current.clear();
		current.putAll(saved);
		owner.dispose();
	}

	/** Presses OK on the next message dialog (a DialogConfirm gets isOK) and notes its text. */
	private void answerNextDialog() {
		// The preference dialog is itself a DialogGeneric, so it is excluded. isShowing picks only
		// a dialog already on screen.
		WindowAnswer.next(w -> w instanceof DialogGeneric && !(w instanceof DialogPreference) && w.isShowing(), w -> {
			shown.add(((DialogGeneric) w).getMessage());
			if (w instanceof DialogConfirm)
				((DialogConfirm) w).okButton_actionPerformed(null);
			else
				w.setVisible(false);
		});
	}

	/**
	 * Depth-first search for the first component of the type; null if there is none.
	 */
	private static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c)) return type.cast(c);
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** A changed language is stored on OK after the restart warning, and the next dialog shows it. */
	@Test
	public void okKeepsTheChangedLanguage() {
		String old = PmlProperty.get(PmlProperty.PREF_LOCALE);
		DialogPreference dp = new DialogPreference(owner);
		PanelPrefGeneral general = find(dp, PanelPrefGeneral.class);
		// Item 0 unless it is the current language, then item 1, so the choice always changes.
		String other = general.choiceLanguage.getItem(0).equals(old) ? general.choiceLanguage.getItem(1) : general.choiceLanguage.getItem(0);
		general.choiceLanguage.select(other);
		answerNextDialog();
		dp.okButton_actionPerformed(null);
		// set2Property only on OK, as the main window does.
		if (dp.isOK())
			PmlProperty.set2Property(dp.getTableList());
		dp.dispose();

		// The restart warning was the dialog answered.
		assertEquals(Res.getLocalizedString("You_must_restart_this"), shown.get(0));
		assertEquals(other, PmlProperty.get(PmlProperty.PREF_LOCALE));
		// A new dialog reads the stored setting.
		DialogPreference again = new DialogPreference(owner);
		assertEquals(other, find(again, PanelPrefGeneral.class).choiceLanguage.getSelectedItem());
		again.dispose();
	}

	/** Factory setting fills the tabs with the defaults only: Cancel leaves the stored settings. */
	@Test
	public void cancelAfterFactorySettingKeepsTheSettings() {
		PmlProperty.put(PmlProperty.PREF_SMTPSERVER, "smtp.kept.example");
		DialogPreference dp = new DialogPreference(owner);
		Button factory = null;
		// The factory button is found by its localized label.
		for (Component c : dp.buttonPanelWest.getComponents())
			if (Res.getLocalizedString("factory").equals(((Button) c).getLabel()))
				factory = (Button) c;
		answerNextDialog();
		// dispatchEvent runs the button's action listeners as a click would.
		factory.dispatchEvent(new ActionEvent(factory, ActionEvent.ACTION_PERFORMED, ""));
		dp.cancelButton_actionPerformed(null);
		dp.dispose();

		// Only the factory-setting message was shown.
		assertEquals(1, shown.size());
		assertEquals("smtp.kept.example", PmlProperty.get(PmlProperty.PREF_SMTPSERVER));
	}

	/** Cancel in the attachable file type list leaves the HTML tab's field as it was. */
	@Test
	public void cancelledTypeListKeepsTheField() {
		DialogPreference dp = new DialogPreference(owner);
		PanelPrefHTML html = find(dp, PanelPrefHTML.class);
		html.textFieldAttachFileType.setText(".gif,.jpg");
		// The answer removes an entry and then cancels, so the field must keep both types.
		WindowAnswer.next(w -> w instanceof PanelPrefHTML.TypeListChooser && w.isShowing(), w -> {
			((PanelPrefHTML.TypeListChooser) w).list.remove(0);
			((PanelPrefHTML.TypeListChooser) w).cancelButton_actionPerformed(null);
		});
		html.button1_actionPerformed(null);
		dp.dispose();

		assertEquals(".gif,.jpg", html.textFieldAttachFileType.getText());
	}
}
