/*
 * Fixed list of nineteen HTTPS image addresses held as a public constant, with no loading code of
 * its own; any code reading it needs network access, and an entry fails to load if its remote host
 * stops serving it.
 */
package com.talnodex.debugsetting;

/**
 * Has no instance members; callers read the static array directly.
 */
public class TestImageUrls {

    /**
     * The C-style declaration String urls[] means the same as String[] urls, and indexes run from
     * 0 to 18. All but one entry go to the same image endpoint, with quality and size query
     * parameters and the source image given percent-encoded in a src parameter; the one exception
     * is a plain image path on a different host.
     */
    public static final String urls[] = new String[] {
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1513771935883&di=f5652395bb242070488a5d457efd1e1a&imgtype=0&src=http%3A%2F%2Fpic4.nipic.com%2F20091217%2F3885730_124701000519_2.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1513771936202&di=7bb8346a3718d5f20500a74acb5623b5&imgtype=0&src=http%3A%2F%2Fimg.taopic.com%2Fuploads%2Fallimg%2F120727%2F201995-120HG1030762.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1513771936202&di=320688a99a508d1961d3e85232b44192&imgtype=0&src=http%3A%2F%2Fimg07.tooopen.com%2Fimages%2F20170316%2Ftooopen_sy_201956178977.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1513771936202&di=2899bb2d004e4e1a50c8d7e6728631a4&imgtype=0&src=http%3A%2F%2Fpic.58pic.com%2F58pic%2F13%2F68%2F11%2F35W58PICzbv_1024.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1513771936201&di=51cc8ff5031991b46319d946b5e494fd&imgtype=0&src=http%3A%2F%2Fpic76.nipic.com%2Ffile%2F20150826%2F19291311_131811815000_2.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1513771936201&di=5f2442c03a409cd090c4976ac8ab9bba&imgtype=0&src=http%3A%2F%2Fpic2.ooopic.com%2F12%2F22%2F94%2F30b1OOOPIC5c.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1513771936201&di=a8803f61d08ce3a7883d7ab533a194c4&imgtype=0&src=http%3A%2F%2Fimg.taopic.com%2Fuploads%2Fallimg%2F140214%2F234985-14021411055522.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1513771936201&di=2378c5fed3621de1652e8843303c98d3&imgtype=0&src=http%3A%2F%2Fpic35.nipic.com%2F20131121%2F2531170_145358633000_2.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1513771936201&di=7e33d56d503a7a52624f4e5db11e36a4&imgtype=0&src=http%3A%2F%2Fwww.taopic.com%2Fuploads%2Fallimg%2F140421%2F318743-140421213T910.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1513771936200&di=e59052a5830868b9e388b1aee66d4241&imgtype=0&src=http%3A%2F%2Fpic62.nipic.com%2Ffile%2F20150322%2F19858325_125956421000_2.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1513771936200&di=a27e464ebb2057ebbf03f908f193bade&imgtype=0&src=http%3A%2F%2Fimgsrc.baidu.com%2Fimgad%2Fpic%2Fitem%2F0b46f21fbe096b63bd8a9a9806338744eaf8ac63.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1513771936200&di=3c1ea1061a74bd39ca6c37551d2a8656&imgtype=0&src=http%3A%2F%2Fnews.cnhubei.com%2Fctjb%2Fctjbsgk%2Fctjb40%2F200808%2FW020080822221006461534.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1513771936200&di=cb3307318b9c3fa051c15b7df833833f&imgtype=0&src=http%3A%2F%2Fimg.taopic.com%2Fuploads%2Fallimg%2F121019%2F234917-121019231h258.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1513771936200&di=2caf1edfd170fc1a12d8b759dca03c44&imgtype=0&src=http%3A%2F%2Fimg02.tooopen.com%2Fimages%2F20160122%2Ftooopen_sy_155242698349.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1513771936200&di=9c04d161a274aa9c02cec31087fd6daa&imgtype=0&src=http%3A%2F%2Fimg3.redocn.com%2Ftupian%2F20150318%2Fqingxinshuzhibiankuang_4021000.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1513771936199&di=ab53b41597ee700eb0fb9dda4a58bddc&imgtype=0&src=http%3A%2F%2Fimg02.tooopen.com%2Fimages%2F20150507%2Ftooopen_sy_122395947985.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1513771936199&di=65bc285924f3927a0a612d48efd6e81e&imgtype=0&src=http%3A%2F%2Fimg05.tooopen.com%2Fimages%2F20140326%2Fsy_57640132134.jpg",
            "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=1742142401,3793645947&fm=11&gp=0.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1513772081364&di=d0db01225912bdd3548a89523d480fb7&imgtype=0&src=http%3A%2F%2Fc.hiphotos.baidu.com%2Fimage%2Fpic%2Fitem%2F060828381f30e924c2ca3edc46086e061c95f7f5.jpg",
    };

}
