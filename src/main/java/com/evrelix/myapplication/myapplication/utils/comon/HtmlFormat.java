package com.evrelix.myapplication.myapplication.utils.comon;

import org.jsoup.helper.Validate;
import org.jsoup.internal.Normalizer;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Collector;
import org.jsoup.select.Elements;
import org.jsoup.select.Evaluator;

public abstract class HtmlFormat {

    // 给 HTML 中的图片设置自适应宽高样式
    public static String fixImageStyles(String htmlFrag) {
        Document htmlDoc = Parser.parseBodyFragment(htmlFrag, "");
        // 查找所有 img 元素
        Validate.notEmpty("img");
        String tagName = Normalizer.normalize("img");
        Elements elementsToModify = Collector.collect(new Evaluator.Tag(tagName), htmlDoc);
        if (!elementsToModify.isEmpty()) {
            for (Element element : elementsToModify) {
                if (element.attr("src").contains("gif")) {
                    element.attr("style", "max-width: 100%; height: auto;");
                } else {
                    element.attr("style", "width: 100%; height: auto;");
                }
            }
        }
        return htmlDoc.toString();
    }

}
