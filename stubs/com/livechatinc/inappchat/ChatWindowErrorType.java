// Stand-in for the LiveChat in-app chat SDK's chat error type (not served).
package com.livechatinc.inappchat;

public enum ChatWindowErrorType {
    WebViewClient
}
