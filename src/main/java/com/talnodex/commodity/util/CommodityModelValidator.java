/*
 * Checks a list of commodity models and returns the spec strings of the models that break a rule,
 * so a caller can name them. The two pattern checks feed the list scans. Each scan returns null
 * for a null or empty list but an empty list when nothing is wrong, so callers must tell those two
 * apart. Most scans stop at the first offender, while getEmptySpecNames and getDuplicateCodeSpecs
 * keep going. The two index lookups compare one model against the rest and answer -1 when there is
 * no match.
 */
package com.talnodex.commodity.util;

import android.text.TextUtils;

import com.talnodex.commodity.entity.CommodityModel;
import com.talnodex.commodity.entity.CommodityModelSpec;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class CommodityModelValidator {
    /**
     * Empty or null counts as valid, so a bar code is optional. Otherwise it must start with a
     * letter or digit and then use only letters, digits, underscore, dot or hyphen, so "AB-1.2"
     * passes and "-AB" fails.
     */
    public static boolean isValidBarCode(String barCode) {
        return TextUtils.isEmpty(barCode) || Pattern.compile("[a-zA-Z0-9][a-zA-Z0-9_.-]*").matcher(barCode).matches();
    }

    /**
     * Same shape as the bar code rule, but later characters may also be slash, plus or apostrophe.
     * Empty or null is again valid, so a missing code is caught only by getEmptyCodeSpecs.
     */
    public static boolean isValidCode(String code) {
        return TextUtils.isEmpty(code) || Pattern.compile("[a-zA-Z0-9][a-zA-Z0-9_./\\+''-]*").matcher(code).matches();
    }

    // Only the first model whose code is longer than 50 characters is reported.
    public static ArrayList<String> getCodeTooLongSpecs(ArrayList<CommodityModel> models) {
        ArrayList<String> result;
        if (CollectionUtils.isEmpty(models)) {
            result = null;
        } else {
            result = new ArrayList<>();
            if (!CollectionUtils.isEmpty(models)) {
                for (CommodityModel model : models) {
                    // Empty codes are skipped, so a model without a code never counts as too long;
                    // a 51-character code is reported, a 50-character one is not.
                    if (!TextUtils.isEmpty(model.getCommodityCode()) && model.getCommodityCode().length() > 50) {
                        result.add(model.getCommoditySpecFormedString());
                        break;
                    }
                }
            }
        }
        return result;
    }

    // Only the first model with an invalid code is reported.
    public static ArrayList<String> getInvalidCodeSpecs(ArrayList<CommodityModel> models) {
        ArrayList<String> result;
        if (CollectionUtils.isEmpty(models)) {
            result = null;
        } else {
            result = new ArrayList<>();
            if (!CollectionUtils.isEmpty(models)) {
                for (CommodityModel model : models) {
                    // isValidCode accepts empty codes, so a model with no code is never reported
                    // here.
                    if (!isValidCode(model.getCommodityCode())) {
                        result.add(model.getCommoditySpecFormedString());
                        break;
                    }
                }
            }
        }
        return result;
    }

    // Only the first model with an invalid bar code is reported.
    public static ArrayList<String> getInvalidBarSpecs(ArrayList<CommodityModel> models) {
        ArrayList<String> result;
        if (CollectionUtils.isEmpty(models)) {
            result = null;
        } else {
            result = new ArrayList<>();
            if (!CollectionUtils.isEmpty(models)) {
                for (CommodityModel model : models) {
                    if (!isValidBarCode(model.getCommodityBar())) {
                        result.add(model.getCommoditySpecFormedString());
                        break;
                    }
                }
            }
        }
        return result;
    }

    // Only the first model whose bar code is longer than 30 characters is reported.
    public static ArrayList<String> getBarTooLongSpecs(ArrayList<CommodityModel> models) {
        ArrayList<String> result;
        if (CollectionUtils.isEmpty(models)) {
            result = null;
        } else {
            result = new ArrayList<>();
            if (!CollectionUtils.isEmpty(models)) {
                for (CommodityModel model : models) {
                    // Mirrors the code length check with a limit of 30: a 31-character bar code is
                    // reported, a 30-character one is not.
                    if (!TextUtils.isEmpty(model.getCommodityBar()) && model.getCommodityBar().length() > 30) {
                        result.add(model.getCommoditySpecFormedString());
                        break;
                    }
                }
            }
        }
        return result;
    }

    // Only the first model without a code is reported.
    public static ArrayList<String> getEmptyCodeSpecs(ArrayList<CommodityModel> models) {
        ArrayList<String> result;
        if (CollectionUtils.isEmpty(models)) {
            result = null;
        } else {
            result = new ArrayList<>();
            if (!CollectionUtils.isEmpty(models)) {
                for (CommodityModel model : models) {
                    if (TextUtils.isEmpty(model.getCommodityCode())) {
                        result.add(model.getCommoditySpecFormedString());
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Unlike most scans this one does not stop early: it collects the name of every spec with an
     * empty value across all models, so a spec name left empty in three models appears three
     * times.
     */
    public static ArrayList<String> getEmptySpecNames(ArrayList<CommodityModel> models) {
        ArrayList<String> result;
        if (CollectionUtils.isEmpty(models)) {
            result = null;
        } else {
            result = new ArrayList<>();
            if (!CollectionUtils.isEmpty(models)) {
                for (CommodityModel model : models) {
                    for (CommodityModelSpec spec : model.getSpecList()) {
                        if (TextUtils.isEmpty(spec.getCommoditySpecValue())) {
                            result.add(spec.getCommoditySpecName());
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Finds the first other model whose code equals the target's, comparing by identity so the
     * target itself is skipped even when it is in the list; for models [a:"X", b:"X"] and target b
     * it returns 0. A null target, an empty target code or an empty list gives -1.
     */
    public static int indexOfDuplicateCode(ArrayList<CommodityModel> models, CommodityModel target) {
        if (target != null && !TextUtils.isEmpty(target.getCommodityCode()) && !CollectionUtils.isEmpty(models)) {
            for (int i = 0; i < models.size(); i++) {
                CommodityModel other = models.get(i);
                if (other != target && target.getCommodityCode().equals(other.getCommodityCode())) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Same lookup as indexOfDuplicateCode but on bar codes; an empty target bar code returns -1
     * before any comparison.
     */
    public static int indexOfDuplicateBar(ArrayList<CommodityModel> models, CommodityModel target) {
        if (target != null && !TextUtils.isEmpty(target.getCommodityBar()) && !CollectionUtils.isEmpty(models)) {
            for (int i = 0; i < models.size(); i++) {
                CommodityModel other = models.get(i);
                if (other != target && target.getCommodityBar().equals(other.getCommodityBar())) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    // Returns the first pair of models sharing a bar code.
    public static ArrayList<String> getDuplicateBarSpecs(ArrayList<CommodityModel> models) {
        // Compares every pair i<j once and returns at the first match, so the list holds exactly
        // two spec strings, or none when no two non-empty bar codes are equal.
        if (!CollectionUtils.isEmpty(models)) {
            ArrayList<String> result = new ArrayList<>();
            for (int i = 0; i < models.size(); i++) {
                CommodityModel first = models.get(i);
                for (int j = i + 1; j < models.size(); j++) {
                    CommodityModel second = models.get(j);
                    if (!TextUtils.isEmpty(first.getCommodityBar()) && !TextUtils.isEmpty(second.getCommodityBar())
                            && first.getCommodityBar().equals(second.getCommodityBar())) {
                        result.add(first.getCommoditySpecFormedString());
                        result.add(second.getCommoditySpecFormedString());
                        return result;
                    }
                }
            }
            return result;
        }
        return null;
    }

    // For each model, adds it together with the first later model sharing its code.
    public static ArrayList<String> getDuplicateCodeSpecs(ArrayList<CommodityModel> models) {
        ArrayList<String> result;
        if (CollectionUtils.isEmpty(models)) {
            result = null;
        } else {
            result = new ArrayList<>();
            // The inner break only ends the search for the current model, so every model is paired
            // with its next match; with code "X" at positions 0, 1 and 2 the result holds the
            // specs of 0, 1, 1 and 2, naming the middle model twice.
            for (int i = 0; i < models.size(); i++) {
                CommodityModel first = models.get(i);
                for (int j = i + 1; j < models.size(); j++) {
                    CommodityModel second = models.get(j);
                    if (!TextUtils.isEmpty(first.getCommodityCode()) && !TextUtils.isEmpty(second.getCommodityCode())
                            && first.getCommodityCode().equals(second.getCommodityCode())) {
                        result.add(first.getCommoditySpecFormedString());
                        result.add(second.getCommoditySpecFormedString());
                        break;
                    }
                }
            }
        }
        return result;
    }
}
