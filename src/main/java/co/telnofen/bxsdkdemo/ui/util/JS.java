/*
 * Builds `javascript:` URL strings, each an immediately invoked function that finds one DOM
 * element and then hides, removes, restyles, retargets or rewrites it. Nothing here runs the
 * scripts; callers pass the returned string to whatever loads `javascript:` URLs. Every method is
 * stateless and only concatenates its arguments, unescaped, into JavaScript string literals or
 * index positions. Lookups chain from a first match (`querySelector`, `getElementById` or `[0]`)
 * through zero-based indexes. If any lookup step finds nothing, the script throws a TypeError
 * before its single mutation, so the page stays as it was.
 */
package co.telnofen.bxsdkdemo.ui.util;

public class JS {

    /**
     * `querySelector` with a leading dot affects only the first element in document order carrying
     * `clsName`. `clsName` must be a bare class token: "a b" would become the selector ".a b",
     * meaning tag b inside class a.
     */
    public static String getHideNodeByClassName(String clsName){
        String js ="javascript:(function() { var node = document.querySelector('."+clsName+"');node.style.display=\"none\";})()";
        return js;
    }

    /**
     * Unlike `display="none"`, `visibility="hidden"` keeps the element's layout box, so
     * surrounding content does not move up into its space.
     */
    public static String getHiddenNodeByClassName(String clsName){
        String js ="javascript:(function() { var node = document.querySelector('."+clsName+"');node.style.visibility=\"hidden\";})()";
        return js;
    }

    /**
     * Only the first element with `tagName` in document order is hidden; the overload taking an
     * index reaches later ones.
     */
    public static String getHideNodeByTagName(String tagName){
        String js ="javascript:(function() { var node = document.getElementsByTagName('"+tagName+"')[0];node.style.display=\"none\";})()";
        return js;
    }

    /**
     * The child search is limited to descendants of the first `tagNameP` element. For example,
     * ("ul", "li", 2) hides the third `li` under the first `ul`, not the third `li` on the page.
     */
    public static String getHideNodeByTagName(String tagNameP, String tagNameC, int indexC){
        String js ="javascript:(function() { var node = document.getElementsByTagName('"+tagNameP+"')[0].getElementsByTagName('"+tagNameC+"')["+indexC+"];node.style.display=\"none\";})()";
        return js;
    }

    /**
     * The element is fixed as the `li` at `index` under the first `footer`, whatever the method
     * name says. Its width is set to 25%, of its containing block.
     */
    public static String getChangNodeWidthByClassName(int index){
        String js ="javascript:(function() { var node = document.getElementsByTagName('footer')[0].getElementsByTagName('li')["+index+"];node.style.width='25%';})()";
        return js;
    }

    public static String getChangNodeWidthByClassName(String clsName, int index){
        String js ="javascript:(function() { var node = document.querySelector('."+clsName+"').getElementsByTagName('li')["+index+"];node.style.width='25%';})()";
        return js;
    }

    /**
     * Same 25% width as the overloads above, but the parent and child tags are chosen by the
     * caller.
     */
    public static String getChangNodeWidthByTagName(String tagNameP, String tagNameC, int indexC){
        String js ="javascript:(function() { var node = document.getElementsByTagName('"+tagNameP+"')[0].getElementsByTagName('"+tagNameC+"')["+indexC+"];node.style.width='25%';})()";
        return js;
    }

    /**
     * `getElementsByClassName` treats `clsName` as space-separated tokens, so "a b" matches
     * elements having both classes. This differs from the `querySelector` overloads, where a space
     * means descendant.
     */
    public static String getHideNodeByClassName(String clsName, int index){
        String js ="javascript:(function() { var node = document.getElementsByClassName('"+clsName+"')["+index+"];node.style.display= 'none';})()";
        return js;
    }

    public static String getHideNodeByTagName(String tagName, int index){
        String js ="javascript:(function() { var node = document.getElementsByTagName('"+tagName+"')["+index+"];node.style.display= 'none';})()";
        return js;
    }

    /**
     * The parent is the first element with `parentClsName`; `index` counts matches inside it only.
     */
    public static String getHideNodeByClassName(String parentClsName,String clsName, int index){
        String js ="javascript:(function() { var node = document.querySelector('."+parentClsName+"').getElementsByClassName('"+clsName+"')["+index+"];node.style.display= 'none';})()";
        return js;
    }

    /**
     * Both levels are indexed. For example, ("card", 1, "title", 0) hides the first "title" inside
     * the second "card".
     */
    public static String getHideNodeByClassName(String parentClsName,int indexP,String clsName, int index){
        String js ="javascript:(function() { var node = document.getElementsByClassName('"+parentClsName+"')["+indexP+"].getElementsByClassName('"+clsName+"')["+index+"];node.style.display= 'none';})()";
        return js;
    }

    public static String getHideNodeByClassAndTagName(String clsName,String tagName, int index){
        String js ="javascript:(function() { var node = document.querySelector('."+clsName+"').getElementsByTagName('"+tagName+"')["+index+"];node.style.display= 'none';})()";
        return js;
    }

    /**
     * `title` and `id` style arguments are placed inside single quotes, so a value containing a
     * single quote ends the literal early and the script fails to parse.
     */
    public static String getHideNodeById(String  id){
        String js ="javascript:(function() { var node = document.getElementById('"+id+"');node.style.display=\"none\";})()";
        return js;
    }

    /**
     * Setting `innerText` replaces all of the node's children with one text node, so nested markup
     * is dropped. `title` is embedded in single quotes.
     */
    public static String getReplaceTitleByClassName(String clsName, String title){
        String js ="javascript:(function() { var node = document.querySelector('."+clsName+"');node.innerText ='"+title+"';})()";
        return js;
    }

    /**
     * With a plain-string pattern, replace changes only the first occurrence. title is matched
     * against serialized HTML, so "&" must be written "&amp;". A "$" in newTitle is read as a
     * replacement pattern, for example "$&". Rewriting innerHTML rebuilds the child nodes, so
     * listeners attached to them are lost.
     */
    public static String getReplaceInnerHTMLByClassName(String clsName, String title, String newTitle){
        String js ="javascript:(function() { var nodeTemp = document.querySelector('."+clsName+"');nodeTemp.innerHTML = nodeTemp.innerHTML.replace(\""+title+"\",\""+newTitle+"\");})()";
        return js;
    }

    /**
     * The search for `clsName` is scoped to descendants of the element with `id`. The replacement
     * rules of the documented overload apply here and in the next `innerHTML` methods.
     */
    public static String getReplaceInnerHTMLByIdAndClassName(String id, String clsName, int index, String title, String newTitle){
        String js ="javascript:(function() { var nodeTemp = document.getElementById('"+id+"').getElementsByClassName('"+clsName+"')["+index+"];nodeTemp.innerHTML = nodeTemp.innerHTML.replace(\""+title+"\",\""+newTitle+"\");})()";
        return js;
    }

    /**
     * `title` and `newTitle` go inside double quotes, so a double quote or backslash in them
     * changes the JavaScript literal.
     */
    public static String getReplaceInnerHTMLByClassName(String clsNameP,int indexP, String clsName, int index,String title, String newTitle){
        String js ="javascript:(function() { var nodeTemp = document.getElementsByClassName('"+clsNameP+"')["+indexP+"].getElementsByClassName('"+clsName+"')["+index+"];nodeTemp.innerHTML = nodeTemp.innerHTML.replace(\""+title+"\",\""+newTitle+"\");})()";
        return js;
    }

    public static String getReplaceInnerHTMLByClassName(String clsNameP, String clsName, int index,String title, String newTitle){
        String js ="javascript:(function() { var nodeTemp = document.querySelector('."+clsNameP+"').getElementsByClassName('"+clsName+"')["+index+"];nodeTemp.innerHTML = nodeTemp.innerHTML.replace(\""+title+"\",\""+newTitle+"\");})()";
        return js;
    }

    /**
     * `tagName` is looked up under the first `clsName` element. `index` is zero-based, and a
     * negative or out-of-range value yields undefined and throws.
     */
    public static String getReplaceInnerHTMLByClassAndTagName(String clsName, String tagName, int index, String title, String newTitle){
        String js ="javascript:(function() { var nodeTemp = document.querySelector('."+clsName+"').getElementsByTagName('"+tagName+"')["+index+"];nodeTemp.innerHTML = nodeTemp.innerHTML.replace(\""+title+"\",\""+newTitle+"\");})()";
        return js;
    }

    public static String getReplaceInnerHTMLByClassAndTagName(String clsName, int indexCls, String tagName, int index, String title, String newTitle){
        String js ="javascript:(function() { var nodeTemp = document.getElementsByClassName('"+clsName+"')["+indexCls+"].getElementsByTagName('"+tagName+"')["+index+"];nodeTemp.innerHTML = nodeTemp.innerHTML.replace(\""+title+"\",\""+newTitle+"\");})()";
        return js;
    }

    /**
     * Scoped to the element with `id`; otherwise the same first-occurrence replacement on
     * serialized HTML as the overloads above.
     */
    public static String getReplaceInnerHTMLByIdAndTagName(String id, String tagName, int index, String title, String newTitle){
        String js ="javascript:(function() { var nodeTemp = document.getElementById('"+id+"').getElementsByTagName('"+tagName+"')["+index+"];nodeTemp.innerHTML = nodeTemp.innerHTML.replace(\""+title+"\",\""+newTitle+"\");})()";
        return js;
    }

    /**
     * Picks the `index`-th `clsName` match across the whole document rather than inside a parent.
     */
    public static String getReplaceInnerHTMLByClassName(String clsName, int index, String title, String newTitle){
        String js ="javascript:(function() { var nodeTemp = document.getElementsByClassName('"+clsName+"')["+index+"];nodeTemp.innerHTML = nodeTemp.innerHTML.replace(\""+title+"\",\""+newTitle+"\");})()";
        return js;
    }

    /**
     * Fixed selector: it hides only the first element with class "banquan".
     */
    public static String hideBanQuanNodeByJs(){
        return "javascript:(function() { var banquan = document.querySelector('.banquan');banquan.style.display=\"none\";})()";
    }

    /**
     * Fixed selector ".logol"; `title` replaces its children as plain text.
     */
    public static String replaceTitleByJS(String title){
        String js ="javascript:(function() { var titel = document.querySelector('.logol');titel.innerText ='"+title+"';})()";
        return js;
    }

    /**
     * Unlike the other replace methods, `title` is compiled as a regular expression with g and m
     * flags, so every match in the body is replaced. Regex characters keep their meaning: "a.b"
     * also matches "axb". Backslashes must be doubled to survive the JavaScript string. Rewriting
     * `body.innerHTML` rebuilds the entire page's nodes.
     */
    public static String getReplaceBodyTextLByClassName( String title, String newTitle){
        String js ="javascript:(function() { var nodeTemp = document.body;nodeTemp.innerHTML = nodeTemp.innerHTML.replace(new RegExp(\""+title+"\",\"gm\"),\""+newTitle+"\");})()";
        return js;
    }

    /**
     * Assigning `cssText` replaces every inline declaration already on the element with `cssNew`,
     * rather than adding to them.
     */
    public static String getChangeCSSByClassAndTagName(String clsName,String tagName, int index, String cssNew){
        String js ="javascript:(function() { var node = document.querySelector('."+clsName+"').getElementsByTagName('"+tagName+"')["+index+"];node.style.cssText = '"+cssNew+"';})()";
        return js;
    }

    /**
     * `remove()` detaches the node from the document, so it also disappears from later
     * `getElementsByClassName` results, which shifts the indexes of following matches.
     */
    public static String getRemoveNodeByClassName(String clsName){
        String js ="javascript:(function() { var node = document.querySelector('."+clsName+"');node.remove();})()";
        return js;
    }

    public static String getRemoveNodeByClassName(String parentClsName, String clsName, int index){
        String js ="javascript:(function() { var node = document.querySelector('."+parentClsName+"').getElementsByClassName('"+clsName+"')["+index+"];node.remove();})()";
        return js;
    }

    /**
     * `cssNew` must be a CSS background-image value such as "url(...)"; a bare address is rejected
     * by the style parser.
     */
    public static String getChangeBackgroundByClassName(String parentClsName, String cssNew){
        String js ="javascript:(function() { var node = document.querySelector('."+parentClsName+"');node.style.backgroundImage='"+cssNew+"';})()";
        return js;
    }

    /**
     * Like `getChangeCSSByClassAndTagName`, but the child is chosen by class inside the first
     * `parentClsName` element.
     */
    public static String getChangeCSSByClassName(String parentClsName,String clsName, int index, String cssNew){
        String js ="javascript:(function() { var node = document.querySelector('."+parentClsName+"').getElementsByClassName('"+clsName+"')["+index+"];node.style.cssText = '"+cssNew+"';})()";
        return js;
    }

    /**
     * Clears `target` on the first link inside the chosen element. An empty target makes the link
     * open in the current browsing context.
     */
    public static String resetA_TargetEmptyByClassName(String parentClsName, String clsName, int index){
        String js ="javascript:(function() { var nodeTemp = document.querySelector('."+parentClsName+"').getElementsByClassName('"+clsName+"')["+index+"].getElementsByTagName('a')[0];nodeTemp.setAttribute(\"target\",'');})()";
        return js;
    }

    /**
     * The value attribute is always set to a fixed literal; nothing from the caller is written
     * into it.
     */
    public static String resetValueById(String id){
        String js ="javascript:(function() { var nodeTemp = document.getElementById('"+id+"');nodeTemp.setAttribute(\"value\",'注册');})()";
        return js;
    }

    public static String resetA_TargetEmptyByClassAndTagName(String clsName, String tagName, int index){
        String js ="javascript:(function() { var nodeTemp = document.querySelector('."+clsName+"').getElementsByTagName('"+tagName+"')["+index+"];nodeTemp.setAttribute(\"target\",'');})()";
        return js;
    }

    /**
     * `newTarget` is embedded in double quotes, unlike the single-quoted selector arguments.
     */
    public static String resetTargetByClassAndTagName(String clsName, String tagName, int index, String newTarget){
        String js ="javascript:(function() { var nodeTemp = document.querySelector('."+clsName+"').getElementsByTagName('"+tagName+"')["+index+"];nodeTemp.setAttribute(\"target\",\""+newTarget+"\");})()";
        return js;
    }

    /**
     * The element found by `tagName` and `index` receives an empty `href`. It need not be an `a`
     * tag.
     */
    public static String resetA_HrefEmptyByClassAndTagName(String clsName, String tagName, int index){
        String js ="javascript:(function() { var nodeTemp = document.querySelector('."+clsName+"').getElementsByTagName('"+tagName+"')["+index+"];nodeTemp.setAttribute(\"href\",'');})()";
        return js;
    }

    public static String resetHrefByClassAndTagName(String clsName, String tagName, int index, String newHref){
        String js ="javascript:(function() { var nodeTemp = document.querySelector('."+clsName+"').getElementsByTagName('"+tagName+"')["+index+"];nodeTemp.setAttribute(\"href\",\""+newHref+"\");})()";
        return js;
    }

    public static String resetHrefById(String id, String newHref){
        String js ="javascript:(function() { var nodeTemp = document.getElementById('"+id+"');nodeTemp.setAttribute(\"href\",\""+newHref+"\");})()";
        return js;
    }

    /**
     * `type` is always set to the fixed string "text/html".
     */
    public static String resetTypeById(String id){
        String js ="javascript:(function() { var nodeTemp = document.getElementById('"+id+"');nodeTemp.setAttribute(\"type\",\"text/html\");})()";
        return js;
    }

    /**
     * `indexA` counts every `a` tag under the `id` element, at any depth.
     */
    public static String resetA_TargetEmptyById(String id,int indexA){
        String js ="javascript:(function() { var nodeTemp = document.getElementById('"+id+"').getElementsByTagName('a')["+indexA+"];nodeTemp.setAttribute(\"target\",'');;})()";
        return js;
    }

    /**
     * Four-step chain: first `parentClsName` element, then the `indexCls`-th `clsName` match
     * inside it, then its `indexA`-th `li`, then that `li`'s first `a`. Any missing step throws
     * before `target` is changed.
     */
    public static String resetA_TargetEmptyByClassName(String parentClsName, String clsName, int indexCls, int indexA){
        String js ="javascript:(function() { var nodeTemp = document.querySelector('."+parentClsName+"').getElementsByClassName('"+clsName+"')["+indexCls+"].getElementsByTagName('li')["+indexA+"].getElementsByTagName('a')[0];nodeTemp.setAttribute(\"target\",'');;})()";
        return js;
    }

    public static String resetA_TargetEmptyByIdAndClassName(String id, String clsName, int indexCls, int indexA){
        String js ="javascript:(function() { var nodeTemp = document.getElementById('"+id+"').getElementsByClassName('"+clsName+"')["+indexCls+"].getElementsByTagName('li')["+indexA+"].getElementsByTagName('a')[0];nodeTemp.setAttribute(\"target\",'');;})()";
        return js;
    }

    /**
     * Points the link at `javascript:history.go(-1)`, so clicking it goes back one history entry
     * instead of following the old `href`.
     */
    public static String resetA_HrefBackByIdAndClassName(String id, String clsName, int indexCls, int indexA){
        String js ="javascript:(function() { var nodeTemp = document.getElementById('"+id+"').getElementsByClassName('"+clsName+"')["+indexCls+"].getElementsByTagName('a')["+indexA+"];nodeTemp.setAttribute(\"href\",\"javascript:history.go(-1);\");})()";
        return js;
    }



    /**
     * `classList.add` ignores a class the element already has, so repeated runs leave one copy.
     */
    public static String addClassByClassName(String clsName, int indexCls, String addClsName){
        String js ="javascript:(function() { var nodeTemp = document.getElementsByClassName('"+clsName+"')["+indexCls+"];nodeTemp.classList.add('"+addClsName+"');})()";
        return js;
    }

}
