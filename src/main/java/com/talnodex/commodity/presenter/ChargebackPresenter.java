/*
 * Drives a chargeback form through one shared order request object that collects the refund
 * account, remark, return amount, cart commodities and attachments, and pushes each change back to
 * the view on the main thread. Call setCustomerId before loadOrder, since loadOrder copies that id
 * into the order and uses it to fetch the record that fills the order before the detail screen is
 * shown. addAttachments checks new files for duplicates by MD5 key, then uploads them on pool
 * threads, and tracks each one with a status code that submit reads: 1 is uploaded, 2 or 3 is
 * failed, anything else is still uploading. submit validates the amount, remark and attachment
 * states in that order before sending. saveState and restoreState carry the account info, remark
 * and attachment list across recreation.
 */
package com.talnodex.commodity.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.api.CommerceApi;
import com.talnodex.commodity.api.CommerceApiProxy;
import com.talnodex.commodity.entity.ChargebackAccountInfo;
import com.talnodex.commodity.entity.ChargebackFormInfo;
import com.talnodex.commodity.entity.ChargebackOrderRequest;
import com.talnodex.commodity.entity.ChargebackOrderRequest2;
import com.talnodex.commodity.entity.ChargebackSubmitResult;
import com.talnodex.commodity.entity.ModelSummary;
import com.talnodex.commodity.entity.OrderRequestCommodity;
import com.talnodex.commodity.entity.OrderInfo;
import com.talnodex.commodity.order.cache.memory.CartCommodityCache;
import com.talnodex.commodity.view.ChargebackView;
import com.talnodex.im.send.api.UploadHelper;
import com.talnodex.im.send.impl.AttachmentUploader;
import com.talnodex.lib.common.utils.FileUtils2;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartSummary;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.entity.Attachment;
import com.talnodex.widget.dialog.InfoDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ChargebackPresenter extends BasePresenter<ChargebackView> implements ChargebackView.Presenter {

    /**
     * Backend facade: loadOrder fetches through getRecord, and submit sends the order through
     * getPriceInfo.
     */
    private CommerceApi service;
    /**
     * Single request object used by every method; it is created as ChargebackOrderRequest2 because
     * loadOrder and submit cast it to that subtype.
     */
    private ChargebackOrderRequest order;
    /**
     * Set by setCustomerId and read by loadOrder; it stays null until then, and loadOrder passes
     * it on as is.
     */
    private String customerId;

    // 附件
    private ArrayList<Attachment> attachments = new ArrayList<>();

    /**
     * Attaches the view first so the posted runnables can reach getView, then creates the API
     * proxy and an empty order.
     */
    public ChargebackPresenter(ChargebackView view) {
        attachView(view);
        this.service = new CommerceApiProxy();
        this.order = new ChargebackOrderRequest2();
    }

    /**
     * 显示退款信息
     */
    @Override public void showRefundInfo() {
        // Opens the account editor with the current customer id and refund info; both may still be
        // null before loadOrder or setRefundInfo has run.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().openAccountEdit(order.getRequestCustomerId(),
                        order.getChargebackRequestRefundInfo());
            }
        });
    }

    /**
     * 状态保存和恢复
     */
    @Override public void restoreState(Bundle state) {
        // A null bundle leaves every field as it is and posts nothing to the view.
        if(null != state) {
            if(state.containsKey("acount_info")) {
                // The key must match the one saveState writes, or the account info is not
                // restored.
                ChargebackFormInfo formInfo = (ChargebackFormInfo) state.getSerializable(
                        "acount_info");
                order.setChargebackRequestRefundInfo(formInfo);
            }
            if(state.containsKey("remark")) {
                String comment = state.getString("remark");
                order.setOrderRequestComment(comment);
            }

            if(state.containsKey("attachments")) {
                // Replaces the list object rather than merging into it, so items already in the
                // list are dropped from the view.
                attachments = (ArrayList<Attachment>) state.getSerializable("attachments");
            }

            // One post refreshes all three areas, including those whose keys were absent, so the
            // view shows the current values either way.
            postToMainThread(new Runnable() {
                @Override public void run() {
                    getView().showAccountInfo(order.getChargebackRequestRefundInfo());
                    getView().showRemark(order.getOrderRequestComment());
                    getView().showAttachments(attachments);
                }
            });
        }
    }
    /**
     * Only non-empty values are written, so restoreState's containsKey checks skip fields that
     * were never set; the attachments go in as one serializable ArrayList.
     */
    @Override public void saveState(Bundle state) {
        if(null != state) {
            if(order.getChargebackRequestRefundInfo() != null) {
                state.putSerializable("acount_info",
                        (ChargebackFormInfo) order.getChargebackRequestRefundInfo());
            }
            if(!TextUtils.isEmpty(order.getOrderRequestComment())) {
                state.putSerializable("remark", order.getOrderRequestComment());
            }
            if(!CollectionUtils.isEmpty(attachments)) {
                state.putSerializable("attachments", attachments);
            }
        }
    }

    /**
     * Stores the chosen account on the order and redisplays it from the order, so the view shows
     * what will be submitted.
     */
    @Override public void setRefundInfo(final ChargebackAccountInfo info) {
        order.setChargebackRequestRefundInfo(info);
        postToMainThread(new Runnable() {
            @Override public void run() {
                getView().showAccountInfo(order.getChargebackRequestRefundInfo());
            }
        });
    }

    /**
     * Must run before loadOrder, which copies this id into the order and uses it for the fetch.
     */
    @Override public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * 载入订单
     */
    @Override public void loadOrder() {
        // Guards against a null order before the customer id is written and the later casts run.
        if(this.order == null) {
            this.order = new ChargebackOrderRequest2();
        }
        this.order.setRequestCustomerId(customerId);

        // 显示状态
        postToMainThread(new Runnable() {
            @Override public void run() {
                getView().showLoading3();
            }
        });

        // 异步加载
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            // The fetch runs on a pool thread, while the view calls in both callbacks are posted
            // back to the main thread; the loading indicator is hidden on either outcome.
            @Override public void run() {

                service.getRecord(customerId, new DataCallback<ModelSummary>() {
                    // The fetched summary is stored on the order before the post, so
                    // showChargebackDetail receives the filled order.
                    @Override public void onSuccess(ModelSummary data) {
                        ((ChargebackOrderRequest2)order).setChargebackInfo(data);
                        postToMainThread(new Runnable() {
                            @Override public void run() {
                                getView().hideLoading3();
                                getView().showChargebackDetail(order);
                            }
                        });
                    }

                    @Override public void onFailure(int error, final String message) {
                        postToMainThread(new Runnable() {
                            @Override public void run() {
                                getView().hideLoading3();
                                ToastUtils.showToast(getActivity2(), message);
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * 提交退库单
     */
    @Override public void submit() {
        // Checks run in the order amount, remark, attachments; the first failure shows one toast
        // and returns without sending. Example: an unset return amount, or one of 0 or -5, is
        // rejected here.
        if(order.getChargebackRequestReturnAmount() == null ||
                order.getChargebackRequestReturnAmount().compareTo(new BigDecimal(0)) <= 0) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(
                            getActivity2(),
                            "(" + ResourceHelper.getString2(R.string.yihuipituikuanjine) + ")"
                                    + ResourceHelper.getString2(R.string.bunengweikonghuoxiaoyu0));
                }
            });
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so an unset remark also blocks submission,
        // while whitespace-only text passes.
        if(TextUtils.isEmpty(order.getOrderRequestComment())) {
            postToMainThread(new Runnable() {
                @Override public void run() {
                    ToastUtils.showToast(
                            getActivity2(),
                            "(" + ResourceHelper.getString2(R.string.tuidanbeizhu) + ")" + ResourceHelper.getString2(R.string.bunengweikong));
                }
            });
            return;
        }

        // An empty attachment list skips this block and leaves the order's attachment list as it
        // was.
        if(!CollectionUtils.isEmpty(attachments)) {
            ArrayList<OrderInfo.Attachment> sendAttachments = new ArrayList<>();
            for(Attachment attachment : attachments) {
                // Status 1 is set by uploadAttachment together with the remote path in getAliyun,
                // which becomes the file path sent with the order; the size is sent as a decimal
                // string.
                if(1 == attachment.getStatus()) {
                    OrderInfo.Attachment item = new OrderInfo.Attachment();
                    item.setFileName(attachment.getName());
                    item.setFilePath(attachment.getAliyun());
                    item.setFileSize("" + attachment.getSize());
                    sendAttachments.add(item);
                } else if(2 == attachment.getStatus() || 3 == attachment.getStatus()) {
                    // 有附件上传失败
                    postToMainThread(new Runnable() {
                        @Override public void run() {
                            ToastUtils.showToast(getActivity2(),
                                    ResourceHelper.getString2(R.string.shangchuanshibai));
                        }
                    });
                    // Returning here abandons the whole submit, so one failed file blocks sending
                    // until it is removed or uploaded again through uploadAttachmentAt.
                    return;
                } else {
                    // 等附件上传完了再提交
                    postToMainThread(new Runnable() {
                        @Override public void run() {
                            ToastUtils.showToast(
                                    getActivity2(),
                                    ResourceHelper.getString2(R.string.fujianzhengzaishangchuan_qingshaodeng));
                        }
                    });
                    // Any other status, such as the 0 set while an upload is pending, asks the
                    // user to wait and try again.
                    return;
                }
            }
            // Only reached when every attachment has status 1, so the list holds one entry per
            // attachment.
            order.setOrderRequestAttachmentList(sendAttachments);
        }


        // 提交订单
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });

        // The send runs on a pool thread after the loading indicator has been posted.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The cast relies on the order having been created as ChargebackOrderRequest2 by
                // the constructor or loadOrder.
                service.getPriceInfo((ChargebackOrderRequest2) order, new DataCallback<ChargebackSubmitResult>() {
                    @Override
                    public void onSuccess(final ChargebackSubmitResult data) {
                        // Two events are posted on success, the first carrying the new order id,
                        // before the view is told through onSubmitSuccess.
                        EventBusObject ev = new EventBusObject(1031);
                        ev.setObj(data.getOrderId());
                        EventBus.getDefault().post(ev);

                        EventBus.getDefault().post(new EventBusObject(1033));
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                getView().onSubmitSuccess(data);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int error, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                ToastUtils.showToast(getActivity2(), message);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 显示备注编辑器
     */
    @Override public void showCommentEditor() {
        // Opens the remark editor prefilled with the current remark, which may be null.
        postToMainThread(new Runnable() {
            @Override public void run() {
                getView().openRemarkInput(order.getOrderRequestComment());
            }
        });
    }

    /**
     * 设置标注
     * @param comment
     */
    @Override
    public void setComment(final String comment) {
        // Stores the remark on the order, where submit checks it, and then redisplays it from the
        // order.
        order.setOrderRequestComment(comment);
        postToMainThread(new Runnable() {
            @Override public void run() {
                getView().showRemark(order.getOrderRequestComment());
            }
        });
    }

    /**
     * 添加附件
     * @param attachments
     */
    @Override
    public void addAttachments(final List<String> attachments) {
        // 后台线程
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            // File checks and MD5 hashing run on this pool thread, while each file's list update
            // is posted to the main thread, which owns the list.
            @Override public void run() {
                // 逐个检查文件，遇到重复文件时停止添加
                // The list itself is only read and changed on the main thread.
                final boolean[] stopped = new boolean[1];
                // The one-element array lets the posted runnables share and set a stop flag,
                // because captured locals must be effectively final.
                for(String filePath : attachments) {
                    // A null path ends the task at once: later paths are skipped and the final
                    // showAttachments is not posted, but files already posted are still added.
                    if(filePath == null) {
                        return;
                    }

                    final File file = new File(filePath);
                    // A missing or zero-length file gets its own toast and is skipped, and the
                    // loop goes on with the next path.
                    if(!file.exists()) {
                        postToMainThread(new Runnable() {
                            @Override public void run() {
                                Toast.makeText(getActivity2(), ResourceHelper.getString2(R.string.File_does_not_exist), Toast.LENGTH_SHORT).show();
                            }
                        });
                        continue;
                    } else if(file.length() == 0) {
                        postToMainThread(new Runnable() {
                            @Override public void run() {
                                Toast.makeText(getActivity2(), ResourceHelper.getString2(R.string.The_file_cannot_by_empty), Toast.LENGTH_SHORT).show();
                            }
                        });
                        continue;
                    }

                    // A new item starts with status 0 and progress 0; its object key is the file's
                    // MD5, which is the value the duplicate check compares.
                    final Attachment item = new Attachment();
                    item.setName(file.getName());
                    item.setSize(file.length());
                    item.setObjectKey(FileUtils2.getMd5(file));
                    item.setStatus(0);
                    item.setLocalPath(filePath);
                    item.setProcess(0);

                    // On a duplicate the remaining files are skipped after the dialog. Files earlier
                    // in the list are already added and uploading, and are still shown.
                    postToMainThread(new Runnable() {
                        @Override public void run() {
                            // Once a duplicate has been found, each later runnable from this batch
                            // exits here, because it was posted after that one.
                            if(stopped[0]) {
                                return;
                            }
                            for(Attachment att : ChargebackPresenter.this.attachments) {
                                // Compares against every item already in the list, from earlier
                                // calls and earlier files of this batch. Example: the same file
                                // passed twice in one call is added once, and the dialog stops at
                                // the second copy.
                                if(item.getObjectKey().equals(att.getObjectKey())) {
                                    stopped[0] = true;
                                    new InfoDialog(getActivity2())
                                            .setTitleText(ResourceHelper.getString2(R.string.wenxintishi))
                                            .setContentText(ResourceHelper.getString2(R.string.The_file_cannont_repeat) + file.getName())
                                            .setConfirmText(ResourceHelper.getString2(R.string.zhidaole))
                                            .show();
                                    return;
                                }
                            }

                            // The item is added before its upload starts, so the view can show it
                            // while uploadAttachment updates its status.
                            ChargebackPresenter.this.attachments.add(item);
                            ThreadPools.getCachedExecutor().execute(new Runnable() {
                                @Override public void run() {
                                    uploadAttachment(item);
                                }
                            });
                        }
                    });
                }

                // Posted last, after every per-file runnable of this batch, to redraw the whole
                // list.
                postToMainThread(new Runnable() {
                    @Override public void run() {
                        getView().showAttachments(ChargebackPresenter.this.attachments);
                    }
                });
            }
        });
    }

    /**
     * 上传附件
     * @param attachment
     */
    private void uploadAttachment(final Attachment attachment) {
        // 上传
        File attach = new File(attachment.getLocalPath());
        // A missing local file keeps whatever status it had, and nothing is refreshed.
        if(attach.exists()) {
            // 200 * 1024 * 1024 = 209,715,200 bytes, which still fits in int before it is widened
            // to long.
            long TWO_HUNDRED_M = 200 * 1024 * 1024;
            if(attach.length() > TWO_HUNDRED_M) {
                // Status 3 marks an oversized file; the file is not uploaded, and submit treats it
                // like a failed upload.
                attachment.setStatus(3);
                postToMainThread(new Runnable() {
                    @Override public void run() {
                        getView().refreshAttachments();
                    }
                });
            } else {
                // Resets to 0 so that a retry through uploadAttachmentAt shows as pending again.
                attachment.setStatus(0);
                postToMainThread(new Runnable() {
                    @Override public void run() {
                        getView().refreshAttachments();
                    }
                });
                // The uploader reports through callbacks; each one updates the item in place and
                // then asks the view to refresh.
                AttachmentUploader uploader = new AttachmentUploader(true);
                uploader.uploadFile(attachment.getLocalPath(), new UploadHelper.UploadCallback() {
                    @Override
                    public void onUploadSuccess(List<String> urls) {
                        // A success with no URL is recorded as status 2 with progress 100;
                        // otherwise the first URL becomes the remote path that submit sends.
                        if(urls != null && urls.size() > 0) {
                            attachment.setAliyun(urls.get(0));
                            attachment.setStatus(1);
                            attachment.setProcess(100);
                        } else {
                            // 上传成功返回null
                            attachment.setStatus(2);
                            attachment.setProcess(100);
                        }
                        postToMainThread(new Runnable() {
                            @Override public void run() {
                                getView().refreshAttachments();
                            }
                        });
                    }

                    @Override
                    public void onUploadFailedWithMessage(int code, String message) {
                        // Failure sets status 2 and resets progress, so submit refuses until the
                        // file is retried or removed.
                        attachment.setStatus(2);
                        attachment.setProcess(0);
                        postToMainThread(new Runnable() {
                            @Override public void run() {
                                getView().refreshAttachments();
                            }
                        });
                    }

                    @Override
                    public void onUploadFailed(int process) {
                        // Only the progress value is updated here; the status stays as it was.
                        attachment.setProcess(process);
                        postToMainThread(new Runnable() {
                            @Override public void run() {
                                getView().refreshAttachments();
                            }
                        });
                    }
                });
            }
        }

    }

    /**
     * 移除指定位置的附件
     * @param pos
     */
    @Override
    public void removeAttachment(final int pos) {
        // An index at or past the end is ignored; the list is changed on the calling thread, and
        // the redraw is posted afterwards.
        if(pos < attachments.size()) {
            attachments.remove(pos);
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showAttachments(attachments);
                }
            });
        }
    }


    /**
     * 上传指定位置的附件
     * @param pos 附件列表中的索引位置
     */
    @Override public void uploadAttachmentAt(final int pos) {
        // Same bound check as removeAttachment; the upload, including its size check, runs on a
        // pool thread.
        if(pos < attachments.size()) {
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    uploadAttachment(attachments.get(pos));
                }
            });
        }
    }

    /**
     * 显示确定退货金额对话框
     */
    @Override public void showReturnAmount() {
        // Opens the commodity list with the customer id and the current return amount, which stays
        // null until setReturnAmount runs.
        postToMainThread(new Runnable() {
            @Override public void run() {
                getView().openCommodityList(order.getRequestCustomerId(),
                        order.getChargebackRequestReturnAmount());
            }
        });
    }

    /**
     * Parses the entered amount: empty text becomes 0, "12.50" becomes 12.50, and text BigDecimal
     * cannot parse, such as "1,000", shows a toast and leaves the order unchanged.
     */
    @Override public void setReturnAmount(String inputPayAmt) {
        BigDecimal amount;
        try {
            if(TextUtils.isEmpty(inputPayAmt)) {
                amount = new BigDecimal(0);
            } else {
                amount = new BigDecimal(inputPayAmt);
            }
        } catch (Exception e) {
            postToMainThread(new Runnable() {
                @Override public void run() {
                    ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.feifazifu));
                }
            });
            return;
        }

        // The same value is stored as both the return amount and the pay amount; submit later
        // checks the return amount.
        order.setChargebackRequestReturnAmount(amount);
        order.setOrderRequestPayAmount(amount);
        postToMainThread(new Runnable() {
            @Override public void run() {
                String payAmount = null;
                // A positive amount is shown with the currency icon prefix and formatMoney
                // applied; zero clears the total display.
                if(order.getOrderRequestPayAmount() != null &&
                        order.getOrderRequestPayAmount().compareTo(new BigDecimal(0)) > 0) {
                    payAmount = ResourceHelper.getString2(R.string.icon_yuan) + NumberFormatUtil.formatMoney(order
                            .getOrderRequestPayAmount());
                    getView().showTotalMoney(payAmount);
                } else {
                    getView().showTotalMoney(null);
                }
            }
        });
    }

    /**
     * 从业务层面加载购物车中选中的商品
     */
    @Override
    public void loadCartItems() {
        // A null cart leaves the order's commodity list untouched; otherwise each cart item
        // becomes one request commodity with its comment, commodity, unit, model and quantity
        // copied.
        CartSummary cart = CartCommodityCache.getInstance().load();
        if (cart != null) {
            List<CartItem> models = cart.modelList;
            List<Object> items = new ArrayList<>();
            for (CartItem item : models) {
                OrderRequestCommodity cartCommodity = new OrderRequestCommodity();
                cartCommodity.setComment(item.getComment());
                cartCommodity.setCommodityId(item.getCommodityId());
                cartCommodity.setUnitId(item.getUnitId());
                cartCommodity.setModelId(item.getModelId());
                cartCommodity.setNum(item.getNum());
                items.add(cartCommodity);
            }
            // Replaces any earlier commodity list rather than appending to it.
            order.setOrderRequestCommodityList(items);
        }
    }
}
