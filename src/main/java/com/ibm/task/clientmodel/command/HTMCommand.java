package com.ibm.task.clientmodel.command;

import com.ibm.bpc.clientcore.Command;

/**
 * The base of the commands of the human task manager client model.
 */
public abstract class HTMCommand implements Command
{
}
