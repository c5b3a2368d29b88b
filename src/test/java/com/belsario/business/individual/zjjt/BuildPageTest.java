/*
 * Opens each of the two pages with Robolectric and checks the text each shows. It then checks that
 * the first page finishes from its back button and the second from the back key.
 */
package com.belsario.business.individual.zjjt;

import static com.belsario.AppLauncher.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.belsario.R;
import com.belsario.business.individual.zjjt.view.BuildPage;
import com.belsario.business.individual.zjjt.view.BuildPage1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildPageTest {

	@Test
	public void backButtonAndBackKeyLeaveTheUnderConstructionPages() {
		BuildPage page = Robolectric.buildActivity(BuildPage.class).setup().get();
		// Only BuildPage has a back button, so its expected text starts with that button's label.
		// Every text in the content view is expected on its own line.
		assertEquals("返回\n该服务正在建设中，敬请期待\n", texts(page.findViewById(android.R.id.content)));
		page.findViewById(R.id.btn_build_back).performClick();
		assertTrue(page.isFinishing());

		BuildPage1 page1 = Robolectric.buildActivity(BuildPage1.class).setup().get();
		assertEquals("该服务正在建设中，敬请期待\n", texts(page1.findViewById(android.R.id.content)));
		// A null KeyEvent is passed, so the page has to act on the key code alone. It must report
		// the key as handled and finish.
		assertTrue(page1.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertTrue(page1.isFinishing());
	}
}
