-- Sample history database of the example in live mode: the table, then the events of events.csv
-- (an empty node name in the file is read as NULL, so it is turned back into '').
RUNSCRIPT FROM 'classpath:com/ibm/eez/reporting/eez_events.sql';
MERGE INTO EAUTOUSR.EEZ_EVENTS KEY(ID)
	SELECT ID, EVENT_TIME, INSERT_TIME, RESOURCE_NAME, RESOURCE_CLASS, COALESCE(NODE_NAME, ''), DOMAIN_NAME,
		OBSERVED_STATE, DESIRED_STATE, COMPOUND_STATE, OPERATIONAL_STATUS, OBSERVED_STATE_PREV, DESIRED_STATE_PREV,
		COMPOUND_STATE_PREV, OPERATIONAL_STATUS_PREV, UNPLANNED, INCLUDED_FOR_AUTOMATION
	FROM CSVREAD('example/live/events.csv');
