package com.ibm.task.clientmodel.command;

import java.util.List;
import java.util.Locale;

/**
 * The context of a work item command: the user that the work items go to, the locale of the
 * messages, and the messages that the command leaves for the user.
 */
public class WorkItemContext
{
  private String recipient;
  private Locale locale;
  /**
   * Null until setMessages is called, so getMessages can return null.
   */
  private List messages;

  public WorkItemContext(String recipient, Locale locale)
  {
    this.recipient = recipient;
    this.locale = locale;
  }

  public String getRecipient()
  {
    return recipient;
  }

  public Locale getLocale()
  {
    return locale;
  }

  public List getMessages()
  {
    return messages;
  }

  public void setMessages(List messages)
  {
    // The list is kept as given, without a copy.
    this.messages = messages;
  }
}
