/*
 * Parses an HTML fragment with jsoup, rewrites the style of every img so images scale to the
 * container width, and returns the serialized document.
 */
package com.evrelix.myapplication.myapplication.utils.comon;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public abstract class HtmlFormat {

    // 给 HTML 中的图片设置自适应宽高样式
    public static String fixImageStyles(String htmlFrag) {
        Document htmlDoc = Parser.parseBodyFragment(htmlFrag, "");
        // 查找所有 img 元素
        Elements elementsToModify = htmlDoc.getElementsByTag("img");
        if (!elementsToModify.isEmpty()) {
            for (Element element : elementsToModify) {
                // A src containing "gif" anywhere gets max-width, so the image is never stretched
                // past its own size; all others are forced to full width. Any existing style
                // attribute is replaced, not merged.
                if (element.attr("src").contains("gif")) {
                    element.attr("style", "max-width: 100%; height: auto;");
                } else {
                    element.attr("style", "width: 100%; height: auto;");
                }
            }
        }
        // Serializing the whole document returns the fragment wrapped in html, head and body tags.
        return htmlDoc.toString();
    }

}
