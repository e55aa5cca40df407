/*
 * Holds the content of an invitation: a title, text, a picture and two money amounts, one for the
 * inviter and one for the invitee. It is a plain Serializable bean with getters and setters.
 */
package com.quatedor.customer.bean;

import java.io.Serializable;

public class InvitationInfo implements Serializable {
    /**
     * The two amounts are independent fields. Both default to 0.0 when unset, and nothing here
     * ties one to the other.
     */
    private double inviter_money;
    private double invitee_money;
    private String invite_content;
    private String invite_pic;
    private String invite_title;
	public String getInvite_pic() {
		return invite_pic;
	}
	public void setInvite_pic(String invite_pic) {
		this.invite_pic = invite_pic;
	}
	public double getInvitee_money() {
		return invitee_money;
	}
	public void setInvitee_money(double invitee_money) {
		this.invitee_money = invitee_money;
	}
	public double getInviter_money() {
		return inviter_money;
	}
	public void setInviter_money(double inviter_money) {
		this.inviter_money = inviter_money;
	}
	public String getInvite_content() {
		return invite_content;
	}
	public void setInvite_content(String invite_content) {
		this.invite_content = invite_content;
	}
	public String getInvite_title() {
		return invite_title;
	}
	public void setInvite_title(String invite_title) {
		this.invite_title = invite_title;
	}
    
}
