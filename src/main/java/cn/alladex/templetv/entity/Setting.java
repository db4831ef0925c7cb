/*
 * Holds the user's notification settings: flags for message sound and push, plus on/off flags and
 * time strings for calendar reminders and incantation reminders. The constructor sets all four
 * flags to false and leaves both times null until they are set.
 */
package cn.alladex.templetv.entity;

public class Setting 
{
	private boolean isMessageSound;			//消息是否发声
	private boolean isMessagePush;			//消息是否推送
	private boolean isCalendarRemind;		//历法是否提醒
	/**
	 * Kept as a free-form string; no time format is enforced here.
	 */
	private String calendarRemindTime;		//历法提醒时间
	private boolean isIncantationRemind;	//零贯是否提醒
	private String incantationRemindTime;	//零贯提醒时间
	public Setting()
	{
		isMessageSound = false;
		isMessagePush = false;
		isCalendarRemind = false;
		isIncantationRemind = false;
	}
	public boolean isMessageSound() 
	{
		return isMessageSound;
	}
	public void setMessageSound(boolean isMessageSound) 
	{
		this.isMessageSound = isMessageSound;
	}
	public boolean isMessagePush() 
	{
		return isMessagePush;
	}
	public void setMessagePush(boolean isMessagePush) 
	{
		this.isMessagePush = isMessagePush;
	}
	public boolean isCalendarRemind() 
	{
		return isCalendarRemind;
	}
	/**
	 * The parameter is named isCalendar, but it sets only the calendar reminder flag.
	 */
	public void setCalendarRemind(boolean isCalendar) 
	{
		this.isCalendarRemind = isCalendar;
	}
	public String getCalendarRemindTime() 
	{
		return calendarRemindTime;
	}
	public void setCalendarRemindTime(String calendarRemindTime) 
	{
		this.calendarRemindTime = calendarRemindTime;
	}
	public boolean isIncantationRemind() 
	{
		return isIncantationRemind;
	}
	public void setIncantationRemind(boolean isIncantationRemind) 
	{
		this.isIncantationRemind = isIncantationRemind;
	}
	public String getIncantationRemindTime() 
	{
		return incantationRemindTime;
	}
	public void setIncantationRemindTime(String incantationRemindTime) 
	{
		this.incantationRemindTime = incantationRemindTime;
	}	
}
