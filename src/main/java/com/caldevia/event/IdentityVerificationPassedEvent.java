package com.caldevia.event;

/**
 * 身份认证成功 ：用于刷新near
 */

public class IdentityVerificationPassedEvent {
}
