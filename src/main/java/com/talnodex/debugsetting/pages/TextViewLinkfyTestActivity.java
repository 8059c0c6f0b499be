/*
 * Debug screen that feeds user-edited text to ClickableLinksTextView. onCreate inflates the
 * layout, binds the views through ButterKnife and pre-fills the input with a URL sample. Each
 * press of the button moves the trimmed input into the link view through setLinkText and empties
 * the input. The binding must run before etInput is touched, because the fields stay null until
 * ButterKnife.bind fills them.
 */
package com.talnodex.debugsetting.pages;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;

/**
 * Debug screen for ClickableLinksTextView. Edit the text, press the button, and the input is
 * rendered in tvLink through setLinkText.
 */
public class TextViewLinkfyTestActivity extends UserTrackActivity {

    /**
     * Filled by the generated binding class during ButterKnife.bind; null before that and after
     * unbind.
     */
    @BindView(R.id.tv_link)
    ClickableLinksTextView tvLink;
    @BindView(R.id.et_input)
    EditText etInput;


    /**
     * Multi-line sample loaded into the input at start; its numbered lines place web-address-like
     * fragments in different spots (at the start, at the end, between punctuation, with paths,
     * queries or symbols), so one press exercises many cases.
     */
    private String urlSampleText = "1.测试测试测试google.cn测试曹娥U去我如\n" +
            "2.侧首IU包宿123124 baidu.com报道锁人副I我去额555\n" +
            "3.博啊us豆腐啊哦I吧安静哦.博爱us都I人.dsaboauo www.weiju.ba/xx2/b54\n" +
            "4.这是一个测试哟http://www.baidu.com,这是测试哟\n" +
            "5.测试测试啊是的赴欧 我们的网址是：qq.123456789.example测试测试哟\n" +
            "6.的撒发吧额听歌：https://xx.125.com 654987打飞机阿伯I安\n" +
            "7.把儿童的方向：ftp://4399.com多发生部位，大师傅帮你\n" +
            "8.这次是个多网址哟 www.baidu.com哈哈哈www.google.com垃圾都是泪放假啊是的佛I 8264.com\n" +
            "9.你敢相信这是一个测试？www.baidu.com/?html=12354bhb35&ask=dasoiubao\n" +
            "10.这是一个下载地址哟 www.baidu.com/img/xxxx.jpg\n" +
            "11.baidu.com这个地址在开头\n" +
            "12.这个地址在末尾baidu.com\n" +
            "13.这是文字加地址加哈哈baba.ba 微笑掉地赴澳IU发qq.com微笑\n" +
            "14.的范围噢哈佛业务https://www.baidu.com，无法定位法\n" +
            "15.递四方速递www.baidu.com,htrefgve\n" +
            "16.按时发的范围dsdsa,www.baidu.com,dfsadf\n" +
            "15.啊啊啊www.baidu.com,htrefgve\n" +
            "16.递四方速递www.baidu.com/啊啊啊\n" +
            "17.递四方速递www.baidu.com/ htrefgve\n" +
            "18.递四方速递www.baidu.com啊啊啊\n" +
            "19.递四方速递www.baidu.com 啊啊啊\n" +
            "20.递四方速递www.baidu.com/htrefgve/\n" +
            "21.按时发的范围https://www.baidu.com/search/error.html啊啊啊\n" +
            "21.按时发的范围https://www.baidu.com/search/error.html 啊啊啊\n" +
            "22.递四方速递www.baidu.com/啊啊啊/ 啊啊啊\n" +
            "23.递四方速递www.baidu.com/啊啊！@#￥%……&*（）——+=-、“”‘’；。，【】}{、|·~啊/ 啊啊啊\n" +
            "24.递四方速递www.baidu.com/啊啊!@#$%^&*()_+=-{}|\":?><[]\\';.,/ 啊啊啊\n";

    private String emailSampleText = "1.测试测试测试test@qq.com测试曹娥U去我如\n" +
            "2.侧首IU包宿11111@qq.com.cn报道锁人副I我去额555\n" +
            "3.博啊us豆腐啊哦I吧安静哦.博爱us都I人.dsaboauo @weiju.ba/xx2/b54\n" +
            "4.这是一个测试哟test@.baidu.com,这是测试哟\n" +
            "5.测试测试啊是的赴欧 我们的网址是：123456789@qq.example测试测试哟\n" +
            "6.的撒发吧额听歌：xx@125.com 654987打飞机阿伯I安\n" +
            "7.把儿童的方向：mail:test@4399.com多发生部位，大师傅帮你\n" +
            "8.这次是个多网址哟 000@baidu.com哈哈哈test@mail.google.com垃圾都是泪放假啊是的佛I @8264.com\n" +
            "9.你敢相信这是一个测试？12354bhb35&ask=dasoiubao@baidu.com/?html=12354bhb35&ask=dasoiubao\n" +
            "10.这是一个下载地址哟 xxxx@baidu.com/img/xxxx.jpg\n" +
            "11.@baidu.com这个地址在开头\n" +
            "12.这个地址在末尾@baidu.com\n" +
            "13.这是文字加地址加哈哈@baba.ba 微笑掉地赴澳IU发@qq.com微笑\n" +
            "14.的范围噢哈佛业务test@.baidu.com，无法定位法\n" +
            "15.递四方速递test@baidu.com,htrefgve\n" +
            "26.按时发的范围test@baidu.com 啊啊啊\n";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textview_linkfy_test);
        // Must follow setContentView: the bind looks up tv_link, et_input and bt_button in the
        // inflated layout, and the setText below needs the bound field.
        ButterKnife.bind(this);

        etInput.setText(urlSampleText);

    }

    @OnClick(R.id.bt_button)
    public void onClick() {
        // trim drops leading and trailing whitespace, including the newline that ends every sample
        // line, so the link view gets no trailing blank line.
        String input = etInput.getText().toString().trim();
        // The input is cleared before rendering, so a second press without new typing sends an
        // empty string to the link view.
        etInput.setText("");
        // The 15 and true are passed through unchanged; their meaning is defined by
        // ClickableLinksTextView.setLinkText.
        tvLink.setLinkText(input, 15, true);
    }
}
