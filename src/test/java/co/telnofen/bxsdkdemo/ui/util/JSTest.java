/*
 * Pins the exact javascript: URL text the JS builders produce, since MainActivityTest compares
 * injected scripts by string equality. Each builder wraps one DOM edit in an immediately invoked
 * function. The class-and-tag variant sets display none, the class-only variant sets visibility
 * hidden, and the replace variant rewrites innerHTML.
 */
package co.telnofen.bxsdkdemo.ui.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JSTest {

    @Test
    public void buildersWrapTheirDomEditInJavascriptUrl() {
        assertEquals("javascript:(function() { var node = document.querySelector('.new-login-box')"
                        + ".getElementsByTagName('h3')[0];node.style.display= 'none';})()",
                JS.getHideNodeByClassAndTagName("new-login-box", "h3", 0));
        assertEquals("javascript:(function() { var node = document.querySelector('.download');"
                        + "node.style.visibility=\"hidden\";})()",
                JS.getHiddenNodeByClassName("download"));
        // The string-pattern replace in JavaScript changes only the first match inside that
        // element.
        assertEquals("javascript:(function() { var nodeTemp = document.getElementsByClassName('tab')[1]"
                        + ".getElementsByTagName('a')[2];nodeTemp.innerHTML = nodeTemp.innerHTML"
                        + ".replace(\"登录\",\"注册\");})()",
                JS.getReplaceInnerHTMLByClassAndTagName("tab", 1, "a", 2, "登录", "注册"));
    }
}
