/*
 * Stand-in for the host's plugin API: the host can't be had here.
 */
package com.cydavik.polaris.plugins.pdu.api.data;

public class Constants {
    public enum DiscoverStatusEnum { Success, Failed, Failed_NoCredentials }

    public enum PollStatusEnum { Unknown, Failed, Failed_NoCredentials, Success }
}
