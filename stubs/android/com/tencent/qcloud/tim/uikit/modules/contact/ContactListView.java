/* Stand-in for TUIKit's ContactListView: only its listener interfaces, which the contact filter uses. */
package com.tencent.qcloud.tim.uikit.modules.contact;

public class ContactListView {

    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean contact);
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(ContactItemBean contact, boolean selected);
    }
}
