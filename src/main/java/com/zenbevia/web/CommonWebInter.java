/*
 * Contracts for the native methods that web pages call: StudyJs serves the main web screen and
 * ReportJs serves the report page. Implementers get plain strings, ints, booleans and string
 * arrays from the page, so structured payloads such as the json arguments arrive as text to be
 * parsed.
 */
package com.zenbevia.web;

/**
 * 网页通过 "gk" 对象调用的原生方法
 */
public interface CommonWebInter {

    /** WebMainActivity 的网页接口 */
    interface StudyJs {
        void setToolsReport(String key, String value);

        void getToolsReport(String key);

        void getCache(String key, String textcolume);

        void saveCache(String key, String textcolume, String value);

        void goToSupervisorBook(String toolsShort);

        void generateSupervisorBook(String json);

        void getPhotoCallback(String s);

        void getPhotoCallback(String s, int type);

        void saveImage(String imageUrl);

        void onTell(String phone);

        void request(String key);

        void jumpMessagePage();

        void jumpMainPage();

        void showBack();

        void startAddWS(String toolCode);

        void downLoad(String url, String textcolume, String title);

        void generateReport(String json);

        void startHospital();

        void startCH(int toolsId, String toolCode, String title);

        /**
         * showBack has three overloads here, told apart only by the number and types of their
         * arguments.
         */
        void showBack(boolean close);

        void showShareView(String title, String text, String url);

        void showShareViewLink(String title, String icon, String text, String url);

        void showRightButton(String text, String actiong);

        void getGradeWithTotal();

        void setNavTitle(String s);

        /**
         * Takes a start index and the URLs, matching BaseWebActivity.showImages, which opens
         * nothing for an index outside the array.
         */
        void showImgs(int mpostions, String[] urls);

        void startProblemAcivity(int id);

        void goToSupervisorBookDtail(String id, String text);

        void selectTheUnit(String mdata, String level, String toolsId, boolean isRadio);

        void mobclickAgentOnevent(String key, String label);

        void showGL(String title, String mpdf);

        void reLogin();

        void showBack(boolean isShow, boolean isClose);
    }

    /** 报表页面（ReportWebViewDemo）的网页接口 */
    interface ReportJs {
        void setToolsReport(String key, String value);

        void getToolsReport(String key);

        void selectTheUnit(String listData, String title, String key, boolean isRadio);

        void generateReport(String json);

        void showGL(String data, String dataType);

        void startHospital();

        void request(String method);

        /**
         * Here the second argument is a problem sub-state, where StudyJs names it text.
         */
        void goToSupervisorBookDtail(String problemId, String problemSubState);

        void showImgs(int position, String[] image);

        void showBack();

        void showBack(boolean isBack);

        void startCH(int toolsId, String kindCode, String title);

        /**
         * These share names with StudyJs, but the parameters differ: showShareView takes image,
         * title and content here, and showShareViewLink adds a leading type, so a page must follow
         * the interface its screen implements.
         */
        void showShareView(String image, String title, String content);

        void showShareViewLink(String type, String title, String content, String url);

        void startProblemAcivity(int problemId);

        void downLoad(String url, String reportId, String title);
    }
}
