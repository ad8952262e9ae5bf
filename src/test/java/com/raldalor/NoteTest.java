/*
 * Robolectric tests of notes. The reader's toolbar opens the note editor for the shown page, and
 * the note list gathers chapter and sub-chapter notes whose rows reopen the editor for editing or
 * deletion. Blank text is refused without touching the stored note. write fills and saves the
 * editor, then returns it so a test can check whether it finished.
 */
package com.raldalor;

import static com.raldalor.BookmarkTest.next;
import static com.raldalor.BookmarkTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.db.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Notes: written from the reader, listed, edited and deleted from the list. */
@RunWith(RobolectricTestRunner.class)
public class NoteTest {

	private static EditText note(AddNoteActivity editor) {
		return editor.findViewById(R.id.edt_note);
	}

	/** Opens the toolbar note of the shown page, writes text and saves it. */
	private static AddNoteActivity write(MainActivity reader, String text) {
		BookmarkTest.menu(reader, R.id.menu_note);
		AddNoteActivity editor = next(reader, AddNoteActivity.class).get();
		note(editor).setText(text);
		editor.findViewById(R.id.btn_save).performClick();
		return editor;
	}

	@Test
	public void notesOfChapterAndSubChapterAreListedEditedAndDeleted() {
		MainActivity reader = Host.startReader();
		// A valid save finishes the editor.
		assertTrue(write(reader, "supreme").isFinishing());
		// Page 2 is a sub-chapter, so the list ends up with one note of each kind.
		reader.content_pager.setCurrentItem(2);
		write(reader, "by registration");
		BookmarkTest.drawer(reader, R.string.menu_note);
		ActivityController<ShowNoteActivity> shown = next(reader, ShowNoteActivity.class);
		ShowNoteActivity list = shown.get();
		assertEquals(2, list.lsv_list.getCount());
		row(list, 0, "Chapter 1 - The Supreme Law");
		row(list, 1, "Citizens by Registration");

		list.lsv_list.performItemClick(null, 1, 0);
		AddNoteActivity editor = next(list, AddNoteActivity.class).get();
		// The row passes the id, kind and title to the editor, which loads the stored text into
		// the field.
		assertEquals("by registration", note(editor).getText().toString());
		note(editor).setText("edited");
		editor.findViewById(R.id.btn_save).performClick();
		list.lsv_list.performItemClick(null, 0, 0);
		next(list, AddNoteActivity.class).get().findViewById(R.id.btn_delete).performClick();
		// Pausing and resuming runs the list's onResume, which reloads the notes; without it the
		// deleted row would still be shown.
		shown.pause().resume();
		assertEquals(1, list.lsv_list.getCount());
		row(list, 0, "Citizens by Registration");
		// The remaining sub-chapter note holds the edited text.
		assertEquals("edited", new DataBaseHelper(list).getNoteSubChapter().get(0).getNote());
	}

	@Test
	public void emptyNoteIsRefusedAndKeepsTheStoredOne() {
		MainActivity reader = Host.startReader();
		// Whitespace-only text counts as empty, so the editor stays open and shows a toast.
		assertFalse(write(reader, "  \n ").isFinishing());
		assertEquals("Please write a note", ShadowToast.getTextOfLatestToast());
		write(reader, "kept");
		// An empty save over an existing note also keeps the editor open and leaves the stored
		// text unchanged.
		AddNoteActivity editor = write(reader, "");
		assertFalse(editor.isFinishing());
		assertEquals("kept", new DataBaseHelper(reader).getNoteChapter().get(0).getNote());
		// A deleted note is stored as '0' and opens as an empty field.
		editor.findViewById(R.id.btn_delete).performClick();
		assertEquals(0, new DataBaseHelper(reader).getNoteChapter().size());
		BookmarkTest.menu(reader, R.id.menu_note);
		assertEquals("", note(next(reader, AddNoteActivity.class).get()).getText().toString());
	}
}
