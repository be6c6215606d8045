/*
 * Holds a nested record as plain mutable objects. Bean carries account, network, status and
 * template values plus a ContentBean, which holds issuer details, a jws string and a VcBean.
 * VcBean in turn holds a CredentialSubjectBean, whose CertBidBean keeps hash, salt and value
 * strings. Every class exposes only getters and setters with no validation, so each field reads
 * back exactly what was last set. Unset fields stay at Java defaults: null references, false for
 * delete and 0 for status.
 */
package com.example.module_user.utils;

import java.util.List;

/**
 * Fields on a new Bean are unset, and getContent returns null until setContent is called. Callers
 * walking into ContentBean and deeper must therefore check each level for null.
 */
public class Bean {
    private String accountAddress;
    private ContentBean content;
    private String credentialId;
    /**
     * This is a boolean field, so its getter is named isDelete rather than getDelete.
     */
    private boolean delete;
    private String netWorkUrl;
    /**
     * Stored as a raw int; nothing here limits it to a set of values.
     */
    private int status;
    /**
     * This field is separate from VcBean's templateId, and setting one does not change the other.
     */
    private String templateId;

    public String getAccountAddress() {
        return accountAddress;
    }

    public ContentBean getContent() {
        return content;
    }

    public String getCredentialId() {
        return credentialId;
    }

    public String getNetWorkUrl() {
        return netWorkUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getTemplateId() {
        return templateId;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setAccountAddress(String accountAddress) {
        this.accountAddress = accountAddress;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setCredentialId(String credentialId) {
        this.credentialId = credentialId;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public void setNetWorkUrl(String netWorkUrl) {
        this.netWorkUrl = netWorkUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * A static nested class, so it can be created on its own without a Bean instance.
     */
    public static class ContentBean {
        private String issueBid;
        private String issueName;
        private String jws;
        private VcBean vc;

        public String getIssueBid() {
            return issueBid;
        }

        public String getIssueName() {
            return issueName;
        }

        public String getJws() {
            return jws;
        }

        public VcBean getVc() {
            return vc;
        }

        public void setIssueBid(String issueBid) {
            this.issueBid = issueBid;
        }

        public void setIssueName(String issueName) {
            this.issueName = issueName;
        }

        public void setJws(String jws) {
            this.jws = jws;
        }

        public void setVc(VcBean vc) {
            this.vc = vc;
        }

        /**
         * Also a static nested class. It is reached from a Bean through getContent().getVc(), and
         * each step may return null.
         */
        public static class VcBean {
            private CredentialSubjectBean credentialSubject;
            private String id;
            /**
             * Kept as a plain string with no parsing or format check here, as is validBefore.
             */
            private String issuanceDate;
            private String issuer;
            private String parseType;
            private String revocationId;
            private String templateId;
            /**
             * May hold several strings, and stays null unless setType is called.
             */
            private List<String> type;
            private String validBefore;

            public CredentialSubjectBean getCredentialSubject() {
                return credentialSubject;
            }

            public String getId() {
                return id;
            }

            public String getIssuanceDate() {
                return issuanceDate;
            }

            public String getIssuer() {
                return issuer;
            }

            public String getParseType() {
                return parseType;
            }

            public String getRevocationId() {
                return revocationId;
            }

            public String getTemplateId() {
                return templateId;
            }

            /**
             * Returns the stored list itself, not a copy, so changes made through the result are
             * visible to later getType calls.
             */
            public List<String> getType() {
                return type;
            }

            public String getValidBefore() {
                return validBefore;
            }

            public void setCredentialSubject(CredentialSubjectBean credentialSubject) {
                this.credentialSubject = credentialSubject;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIssuanceDate(String issuanceDate) {
                this.issuanceDate = issuanceDate;
            }

            public void setIssuer(String issuer) {
                this.issuer = issuer;
            }

            public void setParseType(String parseType) {
                this.parseType = parseType;
            }

            public void setRevocationId(String revocationId) {
                this.revocationId = revocationId;
            }

            public void setTemplateId(String templateId) {
                this.templateId = templateId;
            }

            /**
             * Keeps the caller's list reference rather than copying it, so any later changes the
             * caller makes to that list show up here too.
             */
            public void setType(List<String> type) {
                this.type = type;
            }

            public void setValidBefore(String validBefore) {
                this.validBefore = validBefore;
            }

            /**
             * Its id field is independent of VcBean's id, even though both use the same name.
             */
            public static class CredentialSubjectBean {
                private CertBidBean certBid;
                private String id;

                public CertBidBean getCertBid() {
                    return certBid;
                }

                public String getId() {
                    return id;
                }

                public void setCertBid(CertBidBean certBid) {
                    this.certBid = certBid;
                }

                public void setId(String id) {
                    this.id = id;
                }

                /**
                 * Hash, salt and value are stored as given, and nothing here computes or checks
                 * one from another.
                 */
                public static class CertBidBean {
                    private String hash;
                    private String salt;
                    private String value;

                    public String getHash() {
                        return hash;
                    }

                    public String getSalt() {
                        return salt;
                    }

                    public String getValue() {
                        return value;
                    }

                    public void setHash(String hash) {
                        this.hash = hash;
                    }

                    public void setSalt(String salt) {
                        this.salt = salt;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }
                }
            }
        }
    }
}
