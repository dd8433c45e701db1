/*
 * Reads the peer id and chat type from the intent in initView. initData then opens the SDK
 * conversation, loads up to its latest 100 messages and registers a listener for new ones, and
 * onDestroy removes that listener. New incoming messages for this conversation and the user's own
 * sent messages are appended to one list, which the inner adapter renders, and the view scrolls to
 * the bottom after each change.
 */
package com.solvino.mf.im.chat;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvino.mf.R;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.view.CustomTitleBar;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.uikit.business.session.model.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat screen of one C2C or group conversation: its messages (oldest at the top) and a box to
 * send text. Opening it and each new incoming message mark the conversation read.
 */
public class ChatActivity extends BaseActivity {

    /**
     * These are the intent extra keys, written in start and read in initView.
     */
    private static final String PEER = "peer";
    private static final String IS_GROUP = "isGroup";

    private CustomTitleBar titleBar;
    private ListView chatList;
    private EditText input;
    private Button send;

    private String peer;
    private boolean isGroup;
    private TIMConversation conversation;
    /**
     * Holds messages oldest first; every path that changes the list then calls
     * notifyDataSetChanged.
     */
    private List<TIMMessage> messages = new ArrayList<>();
    private ChatAdapter adapter = new ChatAdapter();

    /**
     * Reads conversation and peer, so it must be registered only after initData has set
     * conversation.
     */
    private TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            boolean added = false;
            for (TIMMessage msg : msgs) {
                TIMConversation c = msg.getConversation();
                // Own messages are already shown when sent.
                if (!msg.isSelf() && c != null && c.getType() == conversation.getType() && peer.equals(c.getPeer())) {
                    messages.add(msg);
                    added = true;
                }
            }
            if (added) {
                adapter.notifyDataSetChanged();
                chatList.setSelection(messages.size() - 1);
                conversation.setReadMessage(null, null);
            }
            // Returning false leaves the messages available to other registered listeners as well.
            return false;
        }
    };

    /**
     * For C2C the peer is a user id, and for a group chat it is the group id; both paths go
     * through start.
     */
    public static void startC2CChat(Context context, String peer) {
        start(context, peer, false);
    }

    public static void startGroupChat(Context context, String groupId) {
        start(context, groupId, true);
    }

    private static void start(Context context, String peer, boolean isGroup) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(PEER, peer);
        intent.putExtra(IS_GROUP, isGroup);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.uikit_chat_activity;
    }

    @Override
    public void initView() {
        super.initView();
        peer = getIntent().getStringExtra(PEER);
        isGroup = getIntent().getBooleanExtra(IS_GROUP, false);
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        chatList = (ListView) findViewById(R.id.chat_list);
        input = (EditText) findViewById(R.id.chat_input);
        send = (Button) findViewById(R.id.chat_send);
        titleBar.setTitle(peer);
        titleBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outActivity();
            }
        });
        chatList.setAdapter(adapter);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The type comes from the intent flag, and a missing flag means C2C.
        conversation = TIMManager.getInstance().getConversation(isGroup ? TIMConversationType.Group : TIMConversationType.C2C, peer);
        // Fetches up to 100 messages; a null last message makes the fetch start from the newest.
        conversation.getMessage(100, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                Toask("消息加载失败:" + code);
            }

            @Override
            public void onSuccess(List<TIMMessage> list) {
                // The SDK gives newest first; the screen shows newest last.
                messages.clear();
                for (int i = list.size() - 1; i >= 0; i--) {
                    messages.add(list.get(i));
                }
                adapter.notifyDataSetChanged();
                if (messages.size() > 0) {
                    chatList.setSelection(messages.size() - 1);
                }
                conversation.setReadMessage(null, null);
            }
        });
        // The listener is registered only after conversation is assigned, because the listener
        // depends on it.
        TIMManager.getInstance().addMessageListener(messageListener);
    }

    private void sendText() {
        String text = input.getText().toString().trim();
        // Blank or whitespace-only input sends nothing, and the text that is sent is trimmed.
        if (text.equals("")) {
            return;
        }
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Toask("发送失败:" + code);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                // The input is cleared only on success, so text that failed to send stays for
                // another try.
                input.setText("");
                // Own messages are added only here; the listener skips messages flagged as self,
                // so each one appears once.
                messages.add(timMessage);
                adapter.notifyDataSetChanged();
                chatList.setSelection(messages.size() - 1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops the SDK from calling into this screen after it closes.
        TIMManager.getInstance().removeMessageListener(messageListener);
        super.onDestroy();
    }

    private class ChatAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled view is available; every field is then set again for
            // the message at this position.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.uikit_chat_item, parent, false);
            }
            TIMMessage msg = messages.get(position);
            LinearLayout root = (LinearLayout) convertView.findViewById(R.id.chat_item_root);
            TextView sender = (TextView) convertView.findViewById(R.id.chat_item_sender);
            TextView text = (TextView) convertView.findViewById(R.id.chat_item_text);
            // Own messages on the right, the others' on the left.
            root.setGravity(msg.isSelf() ? Gravity.END : Gravity.START);
            // Other people's messages are labelled with the sender id.
            sender.setText(msg.isSelf() ? "我" : msg.getSender());
            // The text comes from SessionManager.messageText, so messages that are not text appear
            // however that method renders them.
            text.setText(SessionManager.messageText(msg));
            return convertView;
        }
    }
}
