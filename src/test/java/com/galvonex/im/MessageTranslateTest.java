/*
 * Turns on translation through the company cloud parameter isTranslationEnable, and seeds the
 * server with one translation for "Kick-off at nine". It then checks that the menu's Translate
 * shows that translation under the message, and that its hide entry removes it again while leaving
 * the original text.
 */
package com.galvonex.im;

import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.prefs.TeamConfig;

/**
 * The message menu's Translate, which the company turns on among its cloud parameters (isTranslationEnable): the
 * translation that the server answers shows under the message, and the menu's hide takes it away.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTranslateTest {

    @Test
    public void theTranslationShowsUnderTheMessageUntilHidden() throws Exception {
        // Dropping only the final "}" leaves the root open, so mcloudParams and translations
        // become new top-level keys; the translation matches the message by its exact text.
        String seed = MessageTabTest.SEED.substring(0, MessageTabTest.SEED.length() - 1)
                + ",\"mcloudParams\":[{\"eid\":\"100\",\"paramName\":\"isTranslationEnable\",\"paramValue\":1}]"
                + ",\"translations\":[{\"text\":\"Kick-off at nine\",\"translation\":\"Anpfiff um neun\"}]}";
        HomeMainFragmentActivity home = AppStart.signIn(seed, "13800000001", "secret-1");
        // Translation must be on in TeamConfig before the chat opens.
        assertTrue(AppStart.waitFor(TeamConfig::isTranslationEnabled));
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        View screen = chat.getWindow().getDecorView();

        MessageActionsTest.menu(chat, "Kick-off at nine", R.string.longclick_menu_translate);
        // The original line followed straight by the translation in the text dump shows the
        // translation sits just under the message.
        assertTrue(AppStart.texts(screen), AppStart.waitFor(() -> AppStart.texts(screen).contains("Kick-off at nine\nAnpfiff um neun\n")));

        MessageActionsTest.menu(chat, "Kick-off at nine", R.string.longclick_menu_hide_translate);
        // Both sides are checked, so hiding must remove only the translation and must not take the
        // message with it.
        assertTrue(AppStart.texts(screen), AppStart.waitFor(() -> withText(screen, "Anpfiff um neun") == null
                && withText(screen, "Kick-off at nine") != null));
    }
}
