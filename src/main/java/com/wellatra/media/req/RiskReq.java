package com.wellatra.media.req;

/**
 * The content-risk check options of an upload, sent as JSON in the form field "risk"; with no
 * option set the media centre applies its default check.
 */
public class RiskReq {
}
