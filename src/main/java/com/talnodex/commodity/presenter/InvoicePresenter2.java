/*
 * Edits and saves the invoice choice for an order, keeping one mode holder and two data slots, one
 * for normal and one for value-added invoices. Callers set the customer code, the starting invoice
 * and canEdit, then call loadInvoice. In edit mode it builds empty slots locally. Otherwise it
 * loads the invoice config, then, if the config allows it, the customer's saved invoices and the
 * default content tags. The mode holder decides which slot the view shows, which slot the setters
 * write, and which slot saveInvoice validates, saves as a draft and returns. Server calls run on a
 * cached executor, and view updates are posted to the main thread.
 */
package com.talnodex.commodity.presenter;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.api.CommerceApi;
import com.talnodex.commodity.api.CommerceApiProxy;
import com.talnodex.commodity.api.CommodityApi;
import com.talnodex.commodity.api.CommodityApiProxy;
import com.talnodex.commodity.entity.CommodityAttribute;
import com.talnodex.commodity.entity.InvoiceInfo;
import com.talnodex.commodity.entity.InvoiceSetting;
import com.talnodex.commodity.entity.TagEntity;
import com.talnodex.commodity.view.InvoiceInfoView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;

import java.util.ArrayList;

public class InvoicePresenter2 extends BasePresenter<InvoiceInfoView>
        implements InvoiceInfoView.InvoiceActions {

    /**
     * The customer whose saved invoices are fetched and under which a draft is saved. If it is
     * still empty, setInvoice fills it from the invoice.
     */
    private String customerCode;
    /**
     * Set only in loadSetting's success callback and read right after it in that same callback.
     */
    private InvoiceSetting invoiceSetting;
    /**
     * The mode holder: its not-use, normal or value-added state picks the slot. It is a separate
     * object from both slots, except when setInvoice gets a not-use invoice; then it is that very
     * invoice.
     */
    private InvoiceInfo currentInvoice;
    /**
     * Data for normal invoices. It comes from setInvoice, from the first normal record in
     * getAttributes, or is created empty.
     */
    private InvoiceInfo normalInvoice;
    /**
     * Data for value-added invoices. It is filled the same way as the normal slot and also
     * receives the address, phone and bank fields.
     */
    private InvoiceInfo valueAddedInvoice;
    /**
     * Supplies the config, the customer's saved attributes and the draft save.
     */
    private CommerceApi invoiceSettingModel;
    /**
     * Supplies the content tags used as the default content.
     */
    private CommodityApi invoiceContentModel;

    /**
     * Chooses the path in loadInvoice. True builds the slots locally; false loads the settings and
     * saved invoices from the server.
     */
    private boolean canEdit = false;

    public InvoicePresenter2(InvoiceInfoView view) {
        attachView(view);
        invoiceSettingModel = new CommerceApiProxy();
        invoiceContentModel = new CommodityApiProxy();
    }

    @Override
    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    @Override
    public void setInvoice(InvoiceInfo invoice) {
        // Sorts the incoming invoice by mode. A normal or value-added invoice goes into its slot,
        // and a new holder takes the matching mode, so later switches don't change the passed
        // object. An invoice in none of the three modes is ignored; a null invoice leaves all
        // state as it was.
        if (invoice != null) {
            if (invoice.isNotUseInvoice()) {
                currentInvoice = invoice;
            } else if (invoice.isUseNormalInvoice()) {
                normalInvoice = invoice;
                currentInvoice = new CommodityAttribute();
                currentInvoice.setUseNormalInvoice();
            } else if (invoice.isUseValueAddedInvoice()) {
                valueAddedInvoice = invoice;
                currentInvoice = new CommodityAttribute();
                currentInvoice.setUseValueAddedInvoice();
            }
        }
        // A fallback only: a customer code already set is kept, and a later setCustomerCode still
        // overwrites this one.
        if (TextUtils.isEmpty(customerCode) && invoice != null) {
            customerCode = invoice.getRelatedCustomerCode();
        }
    }

    @Override
    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    @Override
    public void loadInvoice() {
        // With no invoice given, the presenter starts in the not-use mode.
        if (currentInvoice == null) {
            currentInvoice = new CommodityAttribute();
            currentInvoice.setNotUseInvoice();
        }

        if (canEdit) {
            // In edit mode both slots are made to exist up front, so the setters and switches have
            // targets without any network call.
            if (valueAddedInvoice == null) {
                valueAddedInvoice = new CommodityAttribute();
                valueAddedInvoice.setUseValueAddedInvoice();
            }
            if (normalInvoice == null) {
                normalInvoice = new CommodityAttribute();
                normalInvoice.setUseNormalInvoice();
            }
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // The holder's mode picks which object is shown. A mode outside the three
                    // shows nothing.
                    if (currentInvoice.isNotUseInvoice()) {
                        getView().showInvoiceState(canEdit, currentInvoice);
                    } else if (currentInvoice.isUseNormalInvoice()) {
                        getView().showInvoiceState(canEdit, normalInvoice);
                    } else if (currentInvoice.isUseValueAddedInvoice()) {
                        getView().showInvoiceState(canEdit, valueAddedInvoice);
                    }
                }
            });
        } else {
            // The read-only path: the slots are created later by loadInvoices, and only if the
            // setting allows invoices.
            loadSetting();
        }

    }

    /**
     * The mode picks the slot. Anything other than normal, including no invoice, writes to the
     * value-added slot. That slot must already exist, which loadInvoice (editable) and
     * loadInvoices guarantee for both kinds.
     */
    @Override
    public void setInvoiceTitle(String title) {
        if (currentInvoice.isUseNormalInvoice()) {
            normalInvoice.setInvoiceTitle(title);
        } else {
            valueAddedInvoice.setInvoiceTitle(title);
        }
    }

    @Override
    public void setInvoiceContent(String content) {
        if (currentInvoice.isUseNormalInvoice()) {
            normalInvoice.setInvoiceContent(content);
        } else {
            valueAddedInvoice.setInvoiceContent(content);
        }
    }

    @Override
    public void setTaxpayerNumber(String taxpayerNumber) {
        if (currentInvoice.isUseNormalInvoice()) {
            normalInvoice.setInvoiceTaxpayerNumber(taxpayerNumber);
        } else {
            valueAddedInvoice.setInvoiceTaxpayerNumber(taxpayerNumber);
        }
    }

    @Override
    public void setInvoiceAddress(String address) {
        // Address, phone, deposit bank and bank account exist only on value-added invoices, so
        // these four setters ignore the mode and always write the value-added slot.
        valueAddedInvoice.setInvoiceAddress(address);
    }

    @Override
    public void setInvoicePhone(String phone) {
        valueAddedInvoice.setInvoicePhone(phone);
    }

    @Override
    public void setDepositBank(String bank) {
        valueAddedInvoice.setInvoiceDepositBank(bank);
    }

    @Override
    public void setBankAccount(String account) {
        valueAddedInvoice.setInvoiceBankAccount(account);
    }

    @Override
    public void loadInvoiceContent() {
        String content;
        // The same slot choice as the setters: normal mode reads the normal slot, and any other
        // mode reads the value-added slot. The content is wrapped in a new TagEntity, which is
        // handed to the view's content picker.
        if (currentInvoice.isUseNormalInvoice()) {
            content = normalInvoice.getInvoiceContent();
        } else {
            content = valueAddedInvoice.getInvoiceContent();
        }
        final TagEntity tagEntity = new TagEntity();
        tagEntity.setContent(content);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().openInvoiceContent(tagEntity);
            }
        });
    }

    /**
     * Shows loading, fetches the invoice config on the executor, and on success decides whether
     * saved invoices may be loaded at all.
     */
    private void loadSetting() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                invoiceSettingModel.getConfig(new DataCallback<InvoiceSetting>() {
                    @Override
                    public void onSuccess(final InvoiceSetting t) {
                        invoiceSetting = t;
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                // If the setting allows invoices at order time, loadInvoices
                                // starts and shows its own loading; otherwise the mode is forced
                                // to not-use. showInvoiceOptions runs in both cases, right away,
                                // without waiting for loadInvoices.
                                if (invoiceSetting.canDrawBillWhenOrder()) {
                                    loadInvoices();
                                } else {
                                    currentInvoice.setNotUseInvoice();
                                }
                                getView().showInvoiceOptions(invoiceSetting);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                // The failure text is the R.string.fapiaoxinxi label, then
                                // R.string.shezhi in parentheses, then the server message. The
                                // presenter's state stays unchanged.
                                ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.fapiaoxinxi) + "(" + ResourceHelper.getString2(R.string.shezhi) + ")" + message);
                            }
                        });
                    }
                });
            }
        });
    }

    private void loadInvoices() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Fetches the customer's saved attributes, using customerCode as it is when this
                // task runs.
                invoiceSettingModel.getAttributes(customerCode, new DataCallback<ArrayList<CommodityAttribute>>() {
                    @Override
                    public void onSuccess(ArrayList<CommodityAttribute> commodityAttributes) {
                        if (!CollectionUtils.isEmpty(commodityAttributes)) {
                            for (int i = 0; i < commodityAttributes.size(); i++) {
                                InvoiceInfo invoiceInfo = commodityAttributes.get(i);
                                // The first record of each kind wins, and only into an empty slot,
                                // so a slot preset by setInvoice keeps its value. Example: preset
                                // normal X with the list [normal A, normal B, value-added C]
                                // leaves normal X and value-added C.
                                if (invoiceInfo.isUseNormalInvoice()) {
                                    if (normalInvoice == null) {
                                        normalInvoice = invoiceInfo;
                                    }
                                } else if (invoiceInfo.isUseValueAddedInvoice()) {
                                    if (valueAddedInvoice == null) {
                                        valueAddedInvoice = invoiceInfo;
                                    }
                                }
                            }
                        }
                        // Whatever the server returned, both slots exist after these two checks,
                        // as on the editable path.
                        if (valueAddedInvoice == null) {
                            valueAddedInvoice = new CommodityAttribute();
                            valueAddedInvoice.setUseValueAddedInvoice();
                        }
                        if (normalInvoice == null) {
                            normalInvoice = new CommodityAttribute();
                            normalInvoice.setUseNormalInvoice();
                        }

                        // Starts only once both slots are non-null. It runs as its own task and
                        // posts its own refresh, separate from the one below.
                        loadInvoiceContents();

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                // Any mode other than not-use or normal shows the value-added
                                // slot.
                                if (currentInvoice.isNotUseInvoice()) {
                                    getView().showInvoiceInfo(currentInvoice);
                                } else if (currentInvoice.isUseNormalInvoice()) {
                                    getView().showInvoiceInfo(normalInvoice);
                                } else {
                                    getView().showInvoiceInfo(valueAddedInvoice);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                // The same layout as the settings failure, with the R.string.kehu
                                // label. The slots stay as they were.
                                ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.kehu) + "(" + ResourceHelper.getString2(R.string.shezhi) + ")" + message);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Fetches the content tags and uses the first tag's content as the default for any slot whose
     * content is empty. Contents that are already filled stay as they are.
     */
    private void loadInvoiceContents() {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                invoiceContentModel.getItems(new DataCallback<ArrayList<TagEntity>>() {
                    @Override
                    public void onSuccess(ArrayList<TagEntity> tagEntities) {
                        // An empty list changes nothing and posts no refresh.
                        if (!CollectionUtils.isEmpty(tagEntities)) {
                            // 发票内容为空时使用第一个内容
                            TagEntity tagEntity = tagEntities.get(0);
                            if (normalInvoice != null && TextUtils.isEmpty(normalInvoice.getInvoiceContent())) {
                                normalInvoice.setInvoiceContent(tagEntity.getContent());
                            }
                            if (valueAddedInvoice != null && TextUtils.isEmpty(valueAddedInvoice.getInvoiceContent())) {
                                valueAddedInvoice.setInvoiceContent(tagEntity.getContent());
                            }
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Re-shows the current selection so that a newly filled
                                    // default content appears.
                                    if (currentInvoice.isNotUseInvoice()) {
                                        getView().showInvoiceInfo(currentInvoice);
                                    } else if (currentInvoice.isUseNormalInvoice()) {
                                        getView().showInvoiceInfo(normalInvoice);
                                    } else {
                                        getView().showInvoiceInfo(valueAddedInvoice);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only a toast with the message; contents stay as they were.
                                ToastUtil.showToast(getActivity2(), message);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void switchToNoInvoice() {
        // Only the mode holder changes, and both slots keep their data, so switching back shows
        // the earlier input. If setInvoice got a not-use invoice, the holder is the caller's
        // object, so its mode changes too.
        currentInvoice.setNotUseInvoice();
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showInvoiceInfo(currentInvoice);
            }
        });
    }

    @Override
    public void switchToValueAdded() {
        // Shows the value-added slot, which exists only after an editable loadInvoice or after
        // loadInvoices.
        currentInvoice.setUseValueAddedInvoice();
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showInvoiceInfo(valueAddedInvoice);
            }
        });
    }

    @Override
    public void switchToNormal() {
        // Shows the normal slot, which has the same existence requirement as the value-added slot.
        currentInvoice.setUseNormalInvoice();
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showInvoiceInfo(normalInvoice);
            }
        });
    }

    @Override
    public void saveInvoice() {
        // Not-use mode skips validation and saving and returns the holder at once, in the else
        // branch below.
        if (!currentInvoice.isNotUseInvoice()) {
            if (currentInvoice.isUseNormalInvoice()) {
                // Normal invoices need a title, content and taxpayer number. Only the first
                // failing rule is reported, each with a toast and an early return, so nothing is
                // saved.
                if (TextUtils.isEmpty(normalInvoice.getInvoiceTitle())
                        || TextUtils.isEmpty(normalInvoice.getInvoiceContent())
                        || TextUtils.isEmpty(normalInvoice.getInvoiceTaxpayerNumber())) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.qingtianxieweitianxiang));
                        }
                    });
                    return;
                } else if (normalInvoice.getInvoiceTitle().length() > 40) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.fapiaotaitou) + ResourceHelper.getStringWithArgs(R.string.bunengchaoguongezifu, 40));
                        }
                    });
                    return;
                } else if (normalInvoice.getInvoiceTaxpayerNumber().length() > 20) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.nashuirenshibiehao) + ResourceHelper.getStringWithArgs(R.string.bunengchaoguongezifu, 20));
                        }
                    });
                    return;
                }
            }
            if (currentInvoice.isUseValueAddedInvoice()) {
                // Value-added invoices need all seven fields non-empty before any length check
                // runs.
                if (TextUtils.isEmpty(valueAddedInvoice.getInvoiceTitle())
                        || TextUtils.isEmpty(valueAddedInvoice.getInvoiceContent())
                        || TextUtils.isEmpty(valueAddedInvoice.getInvoiceAddress())
                        || TextUtils.isEmpty(valueAddedInvoice.getInvoiceBankAccount())
                        || TextUtils.isEmpty(valueAddedInvoice.getInvoiceDepositBank())
                        || TextUtils.isEmpty(valueAddedInvoice.getInvoicePhone())
                        || TextUtils.isEmpty(valueAddedInvoice.getInvoiceTaxpayerNumber())
                        ) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.qingtianxieweitianxiang));
                        }
                    });
                    return;
                } else if (valueAddedInvoice.getInvoiceTitle().length() > 40) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.fapiaotaitou) + ResourceHelper.getStringWithArgs(R.string.bunengchaoguongezifu, 40));
                        }
                    });
                    return;
                } else if (valueAddedInvoice.getInvoiceTaxpayerNumber().length() > 20) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.nashuirenshibiehao) + ResourceHelper.getStringWithArgs(R.string.bunengchaoguongezifu, 20));
                        }
                    });
                    return;
                } else if (valueAddedInvoice.getInvoiceAddress().length() > 80) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.dizhi) + ResourceHelper.getStringWithArgs(R.string.bunengchaoguongezifu, 80));
                        }
                    });
                    return;
                } else if (valueAddedInvoice.getInvoicePhone().length() > 20) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.dianhua) + ResourceHelper.getStringWithArgs(R.string.bunengchaoguongezifu, 20));
                        }
                    });
                    return;
                } else if (valueAddedInvoice.getInvoiceDepositBank().length() > 20) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.kaihuyinhang) + ResourceHelper.getStringWithArgs(R.string.bunengchaoguongezifu, 20));
                        }
                    });
                    return;
                } else if (valueAddedInvoice.getInvoiceBankAccount().trim().length() > 50) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.yinhangzhanghao) + ResourceHelper.getStringWithArgs(R.string.bunengchaoguongezifu, 50));
                        }
                    });
                    return;
                }
            }
            // Reached only after validation has passed for the current mode.
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showLoading3();
                }
            });
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Saves the current mode's slot as a draft for customerCode. The mode is read
                    // when the task runs, not when saveInvoice is called.
                    invoiceSettingModel.saveDraft(customerCode, currentInvoice.isUseNormalInvoice() ? normalInvoice : valueAddedInvoice, new SimpleCallback() {
                        @Override
                        public void onDone() {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading3();
                                    // The mode here is not not-use, so the nested choice yields
                                    // the saved slot. The view gets it only after the server
                                    // confirms the save.
                                    getView().returnResult(currentInvoice.isNotUseInvoice() ? currentInvoice : currentInvoice.isUseNormalInvoice() ? normalInvoice : valueAddedInvoice);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int code, final String message) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading3();
                                    // On failure the loading hides and the message is shown.
                                    // Nothing is returned to the view, so the user can edit and
                                    // save again.
                                    ToastUtil.showToast(getActivity2(), message);
                                }
                            });
                        }
                    });
                }
            });

        } else {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // The mode here is not-use, so the holder itself is returned without any
                    // server call.
                    getView().returnResult(currentInvoice.isNotUseInvoice() ? currentInvoice : currentInvoice.isUseNormalInvoice() ? normalInvoice : valueAddedInvoice);
                }
            });
        }
    }
}
