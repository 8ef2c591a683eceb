/*
 * Carries one cash-withdrawal application: requested, tax and issued amounts, tax type, bank card
 * and account details, audit, validity, success and rollback flags with their dates and user ids,
 * status, remark, member code, phone and name, and wallet type name. It is Serializable, and all
 * 25 fields are package-private Strings that start as "". The no-argument constructor keeps those
 * defaults, and the other sets every field from its arguments.
 */
package com.caltanex.app.newhjswapp.beannew;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding or
 * removing a field changes it, and objects serialized before such a change cannot be read back
 * after it.
 */
public class ApplyCashs implements Serializable{



    /**
     * Package access lets other classes in beannew read and write these fields directly, bypassing
     * the setters.
     */
    String ApplyCashId="";
    String ApplyCashCode="";
    /**
     * Amount, TaxAmount and IssueAmount are independent strings. No relation between them, such as
     * issued equals amount minus tax, is computed or checked here, and none of them is parsed.
     */
    String Amount="";
    String BankCardId="";
    String TaxType="";
    String TaxAmount="";
    String IssueAmount="";
    String Remark="";
    /**
     * The audit, validity, success and rollback flags below are free text with "" as their
     * starting value; nothing here parses them as booleans.
     */
    String IsAudited="";
    String AuditedDate="";
    String IsValid="";
    String IsSuccess="";
    String IsRollBack="";
    String RollBackDate="";
    String RollBackByUserId="";
    String CreatedByUserId="";
    String CreationTime="";
    String MemberCode="";
    String BankName="";
    String BankAccountName="";
    /**
     * Stored and returned exactly as given; no format or length check applies.
     */
    String BankAccountNumber="";
    String Status="";
    String MobilePhone="";
    String FullName="";
    String WalletTypeName="";





    /**
     * Every getter on an instance built here returns "" until a setter runs.
     */
    public ApplyCashs() {

    }

    /**
     * Arguments map one-to-one onto the fields in declaration order. Because all are Strings,
     * swapping two, say Amount and TaxAmount, compiles but stores the wrong values. A null
     * argument replaces the "" default with null.
     */
    public ApplyCashs(String ApplyCashId,String ApplyCashCode,String Amount,String BankCardId,String TaxType,String TaxAmount,String IssueAmount,String Remark,String IsAudited,String AuditedDate,String IsValid,String IsSuccess,String IsRollBack,String RollBackDate,String RollBackByUserId,String CreatedByUserId,String CreationTime,String MemberCode,String BankName,String BankAccountName,String BankAccountNumber,String Status,String MobilePhone,String FullName,String WalletTypeName) {
        this.ApplyCashId = ApplyCashId;
        this.ApplyCashCode = ApplyCashCode;
        this.Amount = Amount;
        this.BankCardId = BankCardId;
        this.TaxType = TaxType;
        this.TaxAmount = TaxAmount;
        this.IssueAmount = IssueAmount;
        this.Remark = Remark;
        this.IsAudited = IsAudited;
        this.AuditedDate = AuditedDate;
        this.IsValid = IsValid;
        this.IsSuccess = IsSuccess;
        this.IsRollBack = IsRollBack;
        this.RollBackDate = RollBackDate;
        this.RollBackByUserId = RollBackByUserId;
        this.CreatedByUserId = CreatedByUserId;
        this.CreationTime = CreationTime;
        this.MemberCode = MemberCode;
        this.BankName = BankName;
        this.BankAccountName = BankAccountName;
        this.BankAccountNumber = BankAccountNumber;
        this.Status = Status;
        this.MobilePhone = MobilePhone;
        this.FullName = FullName;
        this.WalletTypeName = WalletTypeName;

    }

    /**
     * Getters return the field as stored, whether "", null or any other text.
     */
    public String getApplyCashId() {
        return ApplyCashId;
    }

    /**
     * Setters store the argument unchanged, null included, with no trimming or validation.
     */
    public void setApplyCashId(String ApplyCashId) {
        this.ApplyCashId = ApplyCashId;
    }

    public String getApplyCashCode() {
        return ApplyCashCode;
    }

    public void setApplyCashCode(String ApplyCashCode) {
        this.ApplyCashCode = ApplyCashCode;
    }

    public String getAmount() {
        return Amount;
    }

    /**
     * Any string is accepted, so "abc" is stored and only fails where a caller parses it.
     */
    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public String getBankCardId() {
        return BankCardId;
    }

    public void setBankCardId(String BankCardId) {
        this.BankCardId = BankCardId;
    }

    public String getTaxType() {
        return TaxType;
    }

    public void setTaxType(String TaxType) {
        this.TaxType = TaxType;
    }

    public String getTaxAmount() {
        return TaxAmount;
    }

    public void setTaxAmount(String TaxAmount) {
        this.TaxAmount = TaxAmount;
    }

    public String getIssueAmount() {
        return IssueAmount;
    }

    public void setIssueAmount(String IssueAmount) {
        this.IssueAmount = IssueAmount;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getIsAudited() {
        return IsAudited;
    }

    public void setIsAudited(String IsAudited) {
        this.IsAudited = IsAudited;
    }

    public String getAuditedDate() {
        return AuditedDate;
    }

    public void setAuditedDate(String AuditedDate) {
        this.AuditedDate = AuditedDate;
    }

    public String getIsValid() {
        return IsValid;
    }

    public void setIsValid(String IsValid) {
        this.IsValid = IsValid;
    }

    public String getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(String IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public String getIsRollBack() {
        return IsRollBack;
    }

    public void setIsRollBack(String IsRollBack) {
        this.IsRollBack = IsRollBack;
    }

    public String getRollBackDate() {
        return RollBackDate;
    }

    public void setRollBackDate(String RollBackDate) {
        this.RollBackDate = RollBackDate;
    }

    public String getRollBackByUserId() {
        return RollBackByUserId;
    }

    public void setRollBackByUserId(String RollBackByUserId) {
        this.RollBackByUserId = RollBackByUserId;
    }

    public String getCreatedByUserId() {
        return CreatedByUserId;
    }

    public void setCreatedByUserId(String CreatedByUserId) {
        this.CreatedByUserId = CreatedByUserId;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public void setCreationTime(String CreationTime) {
        this.CreationTime = CreationTime;
    }

    public String getMemberCode() {
        return MemberCode;
    }

    public void setMemberCode(String MemberCode) {
        this.MemberCode = MemberCode;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String BankName) {
        this.BankName = BankName;
    }

    public String getBankAccountName() {
        return BankAccountName;
    }

    public void setBankAccountName(String BankAccountName) {
        this.BankAccountName = BankAccountName;
    }

    public String getBankAccountNumber() {
        return BankAccountNumber;
    }

    public void setBankAccountNumber(String BankAccountNumber) {
        this.BankAccountNumber = BankAccountNumber;
    }

    /**
     * Status is free text, and its allowed values are not defined in this class.
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String MobilePhone) {
        this.MobilePhone = MobilePhone;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String FullName) {
        this.FullName = FullName;
    }

    public String getWalletTypeName() {
        return WalletTypeName;
    }

    public void setWalletTypeName(String WalletTypeName) {
        this.WalletTypeName = WalletTypeName;
    }
}
