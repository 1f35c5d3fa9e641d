package cn.fenrilio.android.widget.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.android_custom_widget_master.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The Chat input bar: text and send, the emoticon pager, voice and the more panel. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	private final List<String> calls = new ArrayList<String>();
	private Chat chat;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		chat = new Chat(activity) {
			protected int configureTextImage() { return R.drawable.popupwindow_spinner_bg; }
			protected int configureVoiceImage() { return R.drawable.recorder_status_record; }
			protected int configureWrittenImage() { return R.drawable.ic_launcher; }
			protected int configureBrowImage() { return R.drawable.logo; }
			protected int configureSendImage() { return R.drawable.music_icon; }
			protected int configureMoreImage() { return R.drawable.expand_tab_choose_item; }
			protected int configureExpandAlbumImage() { return R.drawable.logo; }
			protected int configureExpandCameraImage() { return R.drawable.logo; }
			protected int configureExpandTapeImage() { return R.drawable.recorder_status_record; }
			protected String stringFormatBy(String html) { return html.trim(); }
			public String htmlFormatBy(String text) { return text; }
			public void onDeleteClick() { calls.add("delete"); }
			protected List<Map<String, Integer>> configureBrows() {
				Map<String, Integer> one = new LinkedHashMap<String, Integer>();
				one.put("[微笑]", R.drawable.recorder_volume_1);
				one.put("[删除]", R.drawable.recorder_volume_8);
				Map<String, Integer> two = new LinkedHashMap<String, Integer>(one);
				return Arrays.asList(one, two);
			}
		};
		chat.setOnChatItemClickListener(new Chat.OnChatItemClickListener() {
			public void closeKeyboard(View view) { calls.add("closeKeyboard"); }
			public void showKeyboard(View view) { calls.add("showKeyboard"); }
			public void onSend(String text) { calls.add("send " + text); }
			public void onCamera() { calls.add("camera"); }
			public void onAlbum() { calls.add("album"); }
		});
		LinearLayout screen = new LinearLayout(activity);
		screen.addView(chat);
		activity.setContentView(screen);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void typedTextWithAnEmoticonIsSentAndTheFieldCleared() {
		EditText text = (EditText) chat.findViewById(R.id.chat_text);
		View moreSend = chat.findViewById(R.id.chat_more_send);
		text.setText("你好");
		assertEquals(Chat.ChatCate.SEND, moreSend.getTag());
		chat.findViewById(R.id.chat_brow).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_expand_brow).getVisibility());
		ViewPager pager = (ViewPager) chat.findViewById(R.id.brow_view_pager_pager);
		assertEquals(2, pager.getAdapter().getCount());
		BrowView page = (BrowView) pager.getChildAt(pager.getChildCount() - 1);
		page.performItemClick(null, 0, 0);
		ImageSpan[] smiles = text.getText().getSpans(0, text.length(), ImageSpan.class);
		assertEquals(1, smiles.length);
		assertEquals(String.valueOf(R.drawable.recorder_volume_1), smiles[0].getSource());
		page.performItemClick(null, 1, 0);
		LinearLayout dots = (LinearLayout) chat.findViewById(R.id.brow_view_pager_indicator);
		assertEquals(2, dots.getChildCount());
		pager.setCurrentItem(1, false);
		assertEquals(R.drawable.layer_brow_view_pager_indicator_select,
				shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		moreSend.performClick();
		assertEquals("[closeKeyboard, delete, send <p dir=\"ltr\">&#20320;&#22909;<img src=\""
				+ R.drawable.recorder_volume_1 + "\"></p>, closeKeyboard]", calls.toString());
		assertEquals(0, text.length());
		assertEquals(Chat.ChatCate.MORE, moreSend.getTag());
	}

	@Test
	public void emptyFieldOpensTheMorePanelInsteadOfSending() {
		chat.findViewById(R.id.chat_more_send).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_expand_more).getVisibility());
		chat.findViewById(R.id.chat_expand_album).performClick();
		chat.findViewById(R.id.chat_expand_camera).performClick();
		assertEquals("[closeKeyboard, album, camera]", calls.toString());
		chat.hideWrittenVoice();
		chat.findViewById(R.id.chat_more_send).performClick();
		assertEquals(View.GONE, chat.findViewById(R.id.chat_expand).getVisibility());
	}

	@Test
	public void voiceSwapsWithKeyboardAndTouchingTheFieldClosesPanels() {
		View voice = chat.findViewById(R.id.chat_written_voice);
		voice.performClick();
		assertEquals(View.VISIBLE, chat.getExpandTape().getVisibility());
		assertEquals(Chat.ChatCate.WRITTEN, voice.getTag());
		voice.performClick();
		assertEquals(View.GONE, chat.findViewById(R.id.chat_expand).getVisibility());
		assertEquals(Chat.ChatCate.VOICE, voice.getTag());
		chat.findViewById(R.id.chat_brow).performClick();
		long t = android.os.SystemClock.uptimeMillis();
		chat.findViewById(R.id.chat_text).dispatchTouchEvent(
				android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.GONE, chat.findViewById(R.id.chat_expand).getVisibility());
		assertTrue(calls.contains("showKeyboard"));
	}
}
